package com.cytavel.magiccube.model.contractmodel

import com.cytavel.magiccube.model.property.MapProperty
import com.cytavel.magiccube.model.property.StringProperty

/**
 * 埋点数据配置
 */
class ReportModel {

    /**
     * 页面id，每个页面应设置唯一页面id
     */
    @StringProperty
    var pid: String? = null

    /**
     * 模块id
     */
    @StringProperty
    var mid: String? = null

    /**
     * 组件id
     */
    @StringProperty
    var cid: String? = null

    /**
     * 埋点事件id
     */
    @StringProperty
    var eid: String? = null

    /**
     * 曝光次数
     */
    @StringProperty
    var exposureTimes: String? = null

    /**
     * 按钮名称
     */
    @StringProperty
    var buttonName: String? = null

    /**
     * 组件埋点标识，曝光点击事件区分
     */
    @StringProperty
    var ctid: String? = null

    /**
     * 额外数据
     */
    @MapProperty
    var busInfo: Any? = null
}
