/*
 * Holds the scheme and host that SchemeActivity accepts and the bundle key it uses, and builds
 * links that pass those checks.
 */
package com.cytavel.bundlelibrary.scheme;

/**
 * scheme相关的配置
 *
 */
public class SchemeConfig {

    /**
     * scheme名
     */
    public final static String SCHEME_NAME = "cynorex";

    /**
     * 主体名
     */
    public final static String HOST_NAME = "app.example";

    /**
     * scheme路径取值的key
     */
    public final static String SCHEME_PATH_KEY = "schemePath";

    public static String buildUrl(String path) {
        StringBuilder builder = new StringBuilder();
        builder.append(SchemeConfig.SCHEME_NAME)
                .append("://")
                .append(SchemeConfig.HOST_NAME)
                .append(path);
        return builder.toString();
    }
}
