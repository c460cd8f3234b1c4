package com.talrelia.ckshare;

/**
 * 分享配置
 */
public class CkShareConfig {

    //debug模式运行
    public static boolean debug;
    //微信分享id 可不填，但是必填的时候没填会异常
    public static String wxAppId = null;
    //QQ分享id 可不填，但是必填的时候没填会异常
    public static String qqAppID = null;
    //新浪分享id 可不填，但是必填的时候没填会异常
    public static String sinaAppId = null;

}
