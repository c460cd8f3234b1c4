/*
 * Collects shared key strings for messages, finder adverts, entry source and pay scenes, plus the
 * int unreadDisplayLimit of 5. Keys match as exact strings, so accessOrigin's stored value is
 * accessOrign.
 */
package com.cytavel.advertbundle.config;

/**
 * 全局配置
 *
 **/
public final class ADGlobalConfig {
    public static final String homeMsgTimeKey = "home.msg.time";
    //最新一条消息key
    public static final String unreadMessageKey = "unread.message";
    //限制展示消息条数
    public static final int unreadDisplayLimit = 5;
    public static final String finderAdvertKey = "finder_advert";

    /**
     * 入口来源标识key
     */
    public static final String accessOrigin = "accessOrign";
    /**
     * 支付场景key
     */
    public static final String payScenes = "payScenes";
}
