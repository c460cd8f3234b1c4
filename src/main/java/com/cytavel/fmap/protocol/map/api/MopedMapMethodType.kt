package com.cytavel.fmap.protocol.map.api

/**
 * 外放方法名
 */
enum class MopedMapMethodType(var value: String) {

    /**
     * 清理地图
     */
    FK_MAP_CLEAR_ALL("fk_map_clear_all"),

    /**
     * 移动到当前点
     */
    FK_MAP_MOVE_TO_CURR_POINT("fk_map_move_to_curr_point"),

    /**
     * 移动到指定点
     */
    FK_MAP_MOVE_TO_POINT("fk_map_move_to_point"),

    /**
     * 更新地图
     */
    FK_MAP_UPDATE("fk_map_update"),


    /**
     *  获取当前位置
     */
    FK_MAP_GET_MY_LOCATION("fk_map_get_my_location"),

    /**
     * 拿到中心点坐标
     */
    FK_MAP_GET_CENTER_COORDINATE("fk_map_get_center_coordinate"),

    /**
     * 拿到地图缩放级别
     */
    FK_MAP_GET_CURR_LEVEL("fk_map_get_curr_level"),

    /**
     * 拿到两个点之间的距离
     */
    FK_MAP_GET_POINT_DISTANCE( "fk_map_get_point_distance"),


    /**
     * 多坐标缩放地图
     */
    FK_MAP_ZOOM_BY_POINTS("fk_map_zoom_by_points"),


    /**
     * 获取比例尺
     */
    FK_MAP_SCALE_PRE_PIXEL("fk_map_scale_pre_pixel"),

    /**
     * 获取边框区域
     */
    FK_MAP_VISIBLE_REGION("fk_map_visible_region"),

    /**
     * 设置屏幕任意点为中心点
     */
    FK_MAP_SET_POINT_TO_CENTER("fk_map_set_point_to_center"),


    /**
     * 添加markItem
     */
    FK_MARKER_DRAW("fk_marker_draw"),


    /**
     * 根据TAG 更新markItem
     */
    FK_MARKER_UPDATE_BY_ID("fk_update_marker_by_tag"),


    /**
     * 选中点
     */
    FK_MARKER_SELECT_BY_ID("fk_marker_select_by_id"),

    /**
     * 取消选中点
     */
    FK_MARKER_UN_SELECT("fk_marker_un_select"),

    /**
     * 清除所有点
     */
    FK_MARKER_CLEAR_ALL("fk_marker_clear_all"),


    /**
     * 清除指定TAG的所有点
     */
    FK_MARKER_CLEAR_BY_TAG("fk_marker_clear_by_tag"),

    /**
     * 根据点ID清除点
     */
    FK_MARKER_CLEAR_BY_ID("fk_marker_clear_by_id"),

    /**
     * 清除非指定TAG的所有点
     */
    FK_MARKER_KEEP_BY_TAG("fk_marker_keep_by_tag"),

    /**
     * 判断是否显示
     */
    FK_MARKER_HAS_SHOW("fk_marker_has_show"),

    /**
     * 根据点ID获取对象
     */
    FK_MARKER_GET_BY_ID("fk_marker_get_by_id"),



    /*------多边形------*/

    /**
     * 画多边型
     */
    FK_POLYGON_DRAW("fk_polygon_draw"),

    /**
     * 清除所有多边型
     */
    FK_POLYGON_CLEAR_ALL("fk_polygon_clear_all"),

    /**
     * 根据id 清除多边型
     */
    FK_POLYGON_CLEAR_BY_ID("fk_polygon_clear_by_id"),

    /**
     * 根据tag 清除多边型
     */
    FK_POLYGON_CLEAR_BY_TAG("fk_polygon_clear_by_tag"),

    /**
     * 根据tag 保留多边型
     */
    FK_POLYGON_KEEP_BY_TAG("fk_polygon_keep_by_tag"),

    /**
     * 根据id 获取多边型
     */
    FK_POLYGON_GET_BY_ID("fk_polygon_get_by_id"),

    /**
     * 是否在多边型中
     */
    FK_POLYGON_IS_INCLUDE("fk_polygon_is_include"),



    /*-------线段类---------*/

    /**
     * 画线段
     */
    FK_POLYLINE_DRAW("fk_polyline_draw"),

    /**
     * 根据tag 清除线段
     */
    FK_POLYLINE_CLEAR_BY_TAG("fk_polyline_clear_by_tag"),

    /**
     * 根据id 清除线段
     */
    FK_POLYLINE_CLEAR_BY_ID("fk_polyline_clear_by_id"),

    /**
     * 根据ID 获取线段对象
     */
    FK_POLYLINE_GET_BY_ID("fk_polyline_get_by_id"),



    /*---------圆型---------*/


    /**
     * 画圆形
     */
    FK_CIRCLE_DRAW("fk_circle_draw"),

    /**
     *  根据tag 清除圆型
     */
    FK_CIRCLE_CLEAR_BY_TAG("fk_circle_clear_by_tag"),

    /**
     * 根据id 获取圆型对象
     */
    FK_CIRCLE_GET_BY_ID("fk_circle_get_by_id"),


    /*-------画线-------*/

    /**
     * 画线
     */
    FK_NAVIGATOR(  "fk_navigator"),

    /**
     * 规划路径
     */
    FK_ROUTER_LINE("fk_router_path"),

    /**
     * 搜索route
     */
    FK_ROUTER_CALCULATE("fk_router_path_calculate"),

    /**
     * 清除指定线段
     */
    FK_ROUTER_CLEAR("fk_router_path_clear_by_id"),




    /**
     * 根据经纬度获取逆地理编码
     */
    FK_REGEO_LOCATION_INFO("fk_regeo_location_info"),

    /**
     * 获取相关类型数据信息
     */
    FK_LOCATION_TYPE_INFO("fk_location_type_info")





}
