/*
 * Holds the environment tags and URL parts that AbstractBaseH5Environment.refresh() combines into
 * H5 page URLs.
 */
package com.cytavel.gateway.basic.environment;

public class DefaultH5Config {

    public static final String DEV_ENV = "dev";
    public static final String FAT_ENV = "fat";
    public static final String UAT_ENV = "uat";
    public static final String VUAT_ENV = "vuat";
    public static final String PRE_ENV = "pre";
    /**
     * Empty, so production URLs get no environment segment.
     */
    public static final String PRO_ENV = "";

    public static final String LATEST_VERSION = "latest";

    public static final String DEFAULT_H5_BASE_URL = "https://m.mobility.example/ebike-h5/";
    public static final String COMMON_ACTIVITY_PATH = "/activity/common";
}
