package com.alipay.mediaflow;

/**
 * 构建配置
 */
final public class  BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.alipay.mediaflow";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 200;
    public static final String VERSION_NAME = "2.0.0";
    public static final String BUNDLE_VERSION = "1.0.0.230519163419";
    public static final String BUNDLE_NAME = "android-phone-wallet-mediaflow";
}
