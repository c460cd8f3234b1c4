/*
 * Fixed tags and URL pieces for H5 environments. The tag strings are matched by
 * AbstractBaseH5Environment.refresh, and the empty PRO_SUFFIX means production pages get no
 * environment path segment.
 */
package com.cytavel.bundlelibrary.environment;

public class DefaultH5Config {
    public static final String DEV = "dev";
    public static final String FAT = "fat";
    public static final String UAT = "uat";
    public static final String VUAT = "vuat";
    public static final String PRE = "pre";
    public static final String PRO_SUFFIX = "";
    public static final String LATEST = "latest";
    public static final String H5_BASE_URL = "https://mobile.example/pages/";
    public static final String ACTIVITY_PATH = "/activity/common";
}
