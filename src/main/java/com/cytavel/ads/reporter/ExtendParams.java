package com.cytavel.ads.reporter;

import java.util.Map;

/**
 * 点击上报时附带的业务信息：按字段名写入上报体的同名字段
 */
public class ExtendParams {

    private Map<String, String> busInfo;

    public Map<String, String> getBusInfo() {
        return busInfo;
    }

    public void setBusInfo(Map<String, String> busInfo) {
        this.busInfo = busInfo;
    }
}
