package com.cytavel.gateway.basic.environment;

/**
 * Addresses of one module in one environment tag: the gateway host, the TCP host and port (empty
 * and -1 for a module without a TCP channel) and the server name the module reports under (its
 * logging URL).
 */
public class EnvConfig {

    private final String serverUrl;
    private final String tcpServer;
    private final int tcpPort;
    private final String serverName;

    private EnvConfig(String serverUrl, String tcpServer, int tcpPort, String serverName) {
        this.serverUrl = serverUrl;
        this.tcpServer = tcpServer;
        this.tcpPort = tcpPort;
        this.serverName = serverName;
    }

    public static EnvConfig create(String serverUrl, String tcpServer, int tcpPort, String serverName) {
        return new EnvConfig(serverUrl, tcpServer, tcpPort, serverName);
    }

    public String getServerUrl() {
        return serverUrl;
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
