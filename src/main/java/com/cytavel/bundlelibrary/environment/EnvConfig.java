package com.cytavel.bundlelibrary.environment;

/**
 * Addresses of one bundle in one environment tag: its gateway host (the default server URL), the
 * TCP host and port, and the server name it reports under (its logging URL).
 */
public class EnvConfig {

    private final String defaultServerUrl;
    private final String tcpServer;
    private final int tcpPort;
    private final String serverName;

    private EnvConfig(String defaultServerUrl, String tcpServer, int tcpPort, String serverName) {
        this.defaultServerUrl = defaultServerUrl;
        this.tcpServer = tcpServer;
        this.tcpPort = tcpPort;
        this.serverName = serverName;
    }

    public static EnvConfig create(String defaultServerUrl, String tcpServer, int tcpPort, String serverName) {
        return new EnvConfig(defaultServerUrl, tcpServer, tcpPort, serverName);
    }

    public String getDefaultServerUrl() {
        return defaultServerUrl;
    }

    public String getTcpServer() {
        return tcpServer;
    }

    public int getTcpPort() {
        return tcpPort;
    }

    public String getServerName() {
        return serverName;
    }
}
