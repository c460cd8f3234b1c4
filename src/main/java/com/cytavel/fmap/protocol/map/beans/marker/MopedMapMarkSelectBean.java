package com.cytavel.fmap.protocol.map.beans.marker;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 按 id 选中 marker 的参数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MopedMapMarkSelectBean {
    public String id;
}
