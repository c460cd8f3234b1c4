/*
 * Describes one map marker read from JSON, with unknown keys ignored: position, icons, text and
 * style, info window and display flags. cloneBean copies part of another marker into this one, and
 * isLegal checks the coordinates.
 */
package com.cytavel.fmap.protocol.map.beans.marker;

import com.cytavel.fmap.protocol.map.common.MopedMapTextCommonStyle;
import com.cytavel.fmap.protocol.map.common.bean.MopedMapIConBean;
import com.cytavel.fmap.protocol.map.common.bean.MopedMapRectangleBean;

import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 地图插入数据
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MopedMapMarkBean {
    public String id;

    /**
     * marker 的标识
     */
    public String tag;
    /**
     * marker 图标后面显示的文本
     */
    public String text;
    /**
     * 动画类型
     */
    public String animType = "fmap_marker_anim_default";
    /**
     * 最大行数
     */
    public int maxTextLine;
    /**
     * 默认 marker 图标路径
     */
    public MopedMapIConBean defaultIconPath;
    /**
     * marker 图标路径
     */
    public MopedMapIConBean iconPath;
    /**
     * marker 图标被选中状态
     */
    public MopedMapIConBean selectedIconPath;

    public double lat;

    public double lng;

    public float anchorX;

    public float anchorY;

    public float zIndex;

    public boolean isInfoWindowEnable;
    /**
     * 自定义 marker 的气泡
     */
    public MopedMapIConBean customInfoWindow;
    /**
     * 自定义 marker 的气泡可点击区域
     */
    public MopedMapRectangleBean customInfoWindowClickArea;
    /**
     * 自定义 marker 的气泡底图
     */
    public String infoWindowBgIcon;

    public Map<String, ?> dataBundle;

    public MopedMapTextCommonStyle textStyle;

    public boolean isClickable;

    public boolean isShowAnim;

    public boolean isSelected;

    /**
     * Copies into this object and returns it. id, animType, zIndex, the custom info window fields,
     * dataBundle and textStyle are not copied and keep their current values. Icon beans are
     * assigned by reference, so both markers share them. A null source returns null and leaves
     * this object unchanged.
     */
    public MopedMapMarkBean cloneBean(MopedMapMarkBean oldMarkerBean) {
        if (oldMarkerBean == null)
            return null;
        this.tag = oldMarkerBean.tag;
        this.text = oldMarkerBean.text;
        this.maxTextLine = oldMarkerBean.maxTextLine;
        this.defaultIconPath = oldMarkerBean.defaultIconPath;
        this.iconPath = oldMarkerBean.iconPath;
        this.selectedIconPath = oldMarkerBean.selectedIconPath;
        this.lat = oldMarkerBean.lat;
        this.lng = oldMarkerBean.lng;
        this.anchorX = oldMarkerBean.anchorX;
        this.anchorY = oldMarkerBean.anchorY;
        this.isInfoWindowEnable = oldMarkerBean.isInfoWindowEnable;
        this.isClickable = oldMarkerBean.isClickable;
        this.isShowAnim = oldMarkerBean.isShowAnim;
        this.isSelected = oldMarkerBean.isSelected;
        return this;
    }

    public MopedMapIConBean getIconPath() {
        return iconPath;
    }

    /**
     * Passes only when both coordinates are zero or more, e.g. lat 31.2, lng 121.5 passes, lng
     * -0.1 fails, and 0, 0 passes.
     */
    public boolean isLegal() {
        return lat >= 0 && lng >= 0;
    }

}
