/*
 * Per-tier server constants read by AppEnvironment, which builds one EnvConfig per tier from an
 * API host, a TCP host, a port and a UBT URL.
 */
package com.cytavel.atlas.environment.server;

public final class AppServerConfig {

    // api 域名
    public static final String DEV_API_HOST = "newdev-api.service.example";
    /**
     * Hosts are bare names with no scheme or port.
     */
    public static final String FAT_API_HOST = "fat-api.service.example";
    public static final String UAT_API_HOST = "uat-api.service.example";
    public static final String VUAT_API_HOST = "vuat-api.service.example";
    public static final String PROD_API_HOST = "api.service.example";

    // api tcp-host
    public static final String DEV_TCP_HOST = "dev.tcp.service.example";
    public static final String FAT_TCP_HOST = "fat.tcp.service.example";
    public static final String UAT_TCP_HOST = "uat.tcp.service.example";
    public static final String VUAT_TCP_HOST = "vuat.tcp.service.example";
    public static final String PROD_TCP_HOST = "tcp.service.example";

    // port
    public static final int DEV_PORT = 8000;
    public static final int FAT_PORT = 8000;
    public static final int UAT_PORT = 8000;
    public static final int VUAT_PORT = 8000;
    public static final int PROD_PORT = 8000;

    // ubt
    public static final String DEV_UBT_URL = "https://dev-ubt.service.example/yukon_logging";
    public static final String FAT_UBT_URL = "https://fat-ubt.service.example/yukon_logging";
    public static final String UAT_UBT_URL = "https://uat-ubt.service.example/yukon_logging";
    public static final String VUAT_UBT_URL = "https://uat-ubt.service.example/yukon_logging";
    public static final String PROD_UBT_URL = "https://ubt.service.example/yukon_logging";

}
