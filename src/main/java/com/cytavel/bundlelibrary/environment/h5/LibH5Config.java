/*
 * Deprecated copy of the H5 tags and URL pieces used by LibH5Environment. It has no pre tag, so
 * pre falls to the default branch there.
 */
package com.cytavel.bundlelibrary.environment.h5;

@Deprecated
public class LibH5Config {
    public static final String DEV = "dev";
    public static final String FAT = "fat";
    public static final String UAT = "uat";
    public static final String VUAT = "vuat";
    public static final String PRO_SUFFIX = "";
    public static final String LATEST = "latest";
    public static final String H5_BASE_URL = "https://mobile.example/pages/";
    public static final String ACTIVITY_PATH = "/activity/common";
}
