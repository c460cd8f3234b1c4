/*
 * Constant server hosts, tracking URLs and ports for each environment. Hosts are bare names with
 * no scheme or path, while the tracking constants are full https URLs. Every port constant is
 * 8000.
 */
package com.cytavel.bundlelibrary.environment;

public final class DefaultServerConfig {
    public final static String API_HOST = "backend.example";
    public final static String EASYBIKE_HOST = "dev.backend.example";
    public final static String FAT_API_HOST = "test.backend.example";
    public final static String UAT_API_HOST = "accept.backend.example";
    public final static String VUAT_API_HOST = "accept2.backend.example";
    public final static String TCP_HOST = "socket.example";
    /**
     * Holds the same host string as the second constant in this class.
     */
    public final static String DEFAULT_HOST = "dev.backend.example";
    public final static String FAT_TCP_HOST = "test.socket.example";
    public final static String UAT_TCP_HOST = "accept.socket.example";
    public final static String VUAT_TCP_HOST = "accept2.socket.example";
    public final static String DEV_UBT_URL = "https://dev.tracking.example/collect";
    public final static String FAT_UBT_URL = "https://test.tracking.example/collect";
    public final static String UAT_UBT_URL = "https://accept.tracking.example/collect";
    /**
     * Same URL as UAT_UBT_URL.
     */
    public final static String UAT_UBT_URL2 = "https://accept.tracking.example/collect";
    public final static String PRO_UBT_URL = "https://tracking.example/collect";
    public static final int DEV_PORT = 8000;
    public static final int FAT_PORT = 8000;
    public static final int UAT_PORT = 8000;
    public static final int VUAT_PORT = 8000;
    public static final int PRO_PORT = 8000;
}
