package com.cytavel.advertbundle.config;

/**
 * h5广告标识配置
 */
public final class ADH5Config {
    // 开屏
    public static final String kp01PageKey = "app_kp01";

    // 顶部
    // 单车顶部
    public static final String dcMapTc01PageKey = "app_dc_map_tc01";
    // 助力车顶部
    public static final String zlcMapTc01PageKey = "app_zlc_map_tc01";
    // 顺风车顶部
    public static final String sfcMapTc01PageKey = "app_sfc_map_tc01";
    // 打车顶部
    public static final String dacheMapTc01PageKey = "app_dache_map_tc01";
    // 电单车顶部
    public static final String ddcMapTc01PageKey = "app_ddc_map_tc01";
    // 换电顶部
    public static final String hdMapTc01PageKey = "app_hd_map_tc01";

    // 低位
    // 单车低位
    public static final String dcMapB01PageKey = "app_dc_map_b01";
    // 助力车低位
    public static final String zlcMapB01PageKey = "app_zlc_map_b01";
    // 网约车末端-低位
    public static final String taxiMapB01PageKey = "app_taxi_map_b01";
    // 换电低位
    public static final String hdMapB01PageKey = "app_hd_map_b01";

    // 单车浮层
    public static final String dcMapF01PageKey = "app_dc_map_f01";
    // 助力车浮层
    public static final String zlcMapF01PageKey = "app_zlc_map_f01";
    // 网约车浮层
    public static final String wycMapF01PageKey = "app_wyc_map_f01";
    // 顺风车司机浮层
    public static final String hitchDriverMapF01PageKey = "app_hitch_driver_map_f01";
    // 顺风车乘客浮层
    public static final String hitchPassengerMapF01PageKey = "app_hitch_passenger_map_f01";
    // 换电浮层
    public static final String changeBatteryMapF01PageKey = "app_change_battery_map_f01";

    // 单车行程结束落地页
    public static final String dcEndB01PageKey = "app_dc_end_b01";
    // 助力车行程结束区域
    public static final String zlcEndB01PageKey = "app_zlc_end_b01";
}
