package com.cytavel.advertbundle.config;

/**
 * 有赞配置
 */

public final class YouzanConfig {
    //appKey
    public final static String appKey = "YOUR_YOUZAN_APP_KEY";
}
