/*
 * Collects fixed per-environment host names, timeout values and logging endpoint URLs as
 * constants, in a final class with no instance members.
 */
package com.cytavel.gateway.basic.environment;

public final class DefaultServerConfig {

    /** host config **/
    public static final String DEFAULT_HOST = "default.gateway.example";
    /**
     * API and TCP hosts exist for fat, uat, vuat and production; there is no dev or pre entry.
     */
    public static final String FAT_API_HOST = "fat.api.gateway.example";
    public static final String UAT_API_HOST = "uat.api.gateway.example";
    public static final String VUAT_API_HOST = "vuat.api.gateway.example";
    public static final String PRO_API_HOST = "api.gateway.example";
    public static final String PRO_HOST = "default.gateway.example";
    public static final String FAT_TCP_HOST = "fat.tcp.gateway.example";
    public static final String UAT_TCP_HOST = "uat.tcp.gateway.example";
    public static final String VUAT_TCP_HOST = "vuat.tcp.gateway.example";
    public static final String PRO_TCP_HOST = "tcp.gateway.example";

    /**
     * All six timeouts are 8000, which by their _MS names is eight seconds each.
     */
    public static final int CONNECT_TIMEOUT_MS = 8000;
    public static final int READ_TIMEOUT_MS = 8000;
    public static final int WRITE_TIMEOUT_MS = 8000;
    public static final int CALL_TIMEOUT_MS = 8000;
    public static final int HEARTBEAT_TIMEOUT_MS = 8000;
    public static final int TCP_TIMEOUT_MS = 8000;

    /** ubt url config **/
    public static final String DEV_UBT_URL = "https://devubt.gateway.example/yukon_logging";
    public static final String FAT_UBT_URL = "https://fatubt.gateway.example/yukon_logging";
    public static final String UAT_UBT_URL = "https://uatubt.gateway.example/yukon_logging";
    public static final String UAT_UBT_URL_BACKUP = "https://uatubt.gateway.example/yukon_logging";
    public static final String PRO_UBT_URL = "https://ubt.gateway.example/yukon_logging";
}
