package com.cytavel.fmap.protocol.map.common.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Marker 图标（或自定义气泡）的来源：图片路径，或 InfoWindow 工厂里的 resId 及其参数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MopedMapIConBean {
    /**
     * 图片路径（本地文件或网络地址）
     */
    public String path;
    /**
     * HBMarkerInfoWindowViewFactory 里注册的标识
     */
    public String resId;
    /**
     * 交给 resId 对应 View 的参数
     */
    public java.util.Map<String, Object> params;
}
