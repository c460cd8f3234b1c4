/*
 * Mutable holder for one module's server endpoints. The module package name and tag come from the
 * constructor, while the default URL, the API and auth URLs and a TCP host and port are filled in
 * later through setters. Nothing is validated, so fields not yet set read back as null, or 0 for
 * the port.
 */
package com.cytavel.android.component.envrionment.storage.model;

/**
 * 环境服务器信息
 */
public class ServerInfo {

    private String modulePackageName;

    private String tag;

    /**
     * 默认环境地址
     */
    private String defaultServerUrl;

    /**
     * 各种服务地址
     */
    private String apiServerUrl;

    private String authServerUrl;

    private String tcpServer;

    /**
     * Stays 0 until setTcpPort is called, and the value stored is not range-checked.
     */
    private int tcpPort;

    /**
     * Only the package name and tag are set here, so every other endpoint must be set afterwards.
     */
    public ServerInfo(String modulePackageName, String tag) {
        this.modulePackageName = modulePackageName;
        this.tag = tag;
    }

    public String getApiServerUrl() {
        return apiServerUrl;
    }

    public String getAuthServerUrl() {
        return authServerUrl;
    }

    public String getDefaultServerUrl() {
        return defaultServerUrl;
    }

    public String getModulePackageName() {
        return modulePackageName;
    }

    public String getTag() {
        return tag;
    }

    public int getTcpPort() {
        return tcpPort;
    }

    public String getTcpServer() {
        return tcpServer;

    }

    public void setApiServerUrl(String apiServerUrl) {
        this.apiServerUrl = apiServerUrl;
    }

    public void setAuthServerUrl(String authServerUrl) {
        this.authServerUrl = authServerUrl;
    }

    public void setDefaultServerUrl(String defaultServerUrl) {
        this.defaultServerUrl = defaultServerUrl;
    }

    public void setModulePackageName(String modulePackageName) {
        this.modulePackageName = modulePackageName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort;
    }

    public void setTcpServer(String tcpServer) {
        this.tcpServer = tcpServer;
    }
}
