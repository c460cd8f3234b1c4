/*
 * Holds the server constants for five environments: dev, fat, uat, vuat and pro. Each has an API
 * host, a TCP host, a port and a logging URL, and UserEnvironment reads them through a static
 * import.
 */
package com.cytavel.userbundle.environment.server;

public final class UserServerConfig {

    //******dev********//
    public final static String apiHost = "newdev-api.rideplatform.example";
    /**
     * Dev's TCP host, which UserEnvironment passes in the slot that the other environments fill
     * with their TcpHost constant.
     */
    public final static String easybikeHost = "dev.tcp.vehiclegate.example";
    /**
     * All five environment ports are 8000.
     */
    public final static int devPort = 8000;
    public final static String devLoggingUrl = "https://dev-ubt.rideplatform.example/yukon_logging";

    //******fat********//
    public final static String fatApiHost = "fat-api.rideplatform.example";
    public final static String fatTcpHost = "fat.tcp.vehiclegate.example";
    public final static int fatPort = 8000;
    public final static String fatLoggingUrl = "https://fat-ubt.rideplatform.example/yukon_logging";

    //******uat********//
    public final static String uatApiHost = "uat-api.rideplatform.example";
    public final static String uatTcpHost = "uat.tcp.vehiclegate.example";
    public final static int uatPort = 8000;
    public final static String uatLoggingUrl = "https://uat-ubt.rideplatform.example/yukon_logging";

    //******vuat********//
    public final static String vuatApiHost = "vuat-api.rideplatform.example";
    public final static String vuatTcpHost = "vuat.tcp.vehiclegate.example";
    public final static int vuatPort = 8000;
    /**
     * Holds the same URL as uatLoggingUrl.
     */
    public final static String vuatLoggingUrl = "https://uat-ubt.rideplatform.example/yukon_logging";

    //*****pro*****//
    public final static String apiHost_pro = "api.rideplatform.example";
    public final static String tcpHost_pro = "tcp.vehiclegate.example";
    public final static int prodPort = 8000;
    public final static String prodLoggingUrl = "https://ubt.rideplatform.example/yukon_logging";

}
