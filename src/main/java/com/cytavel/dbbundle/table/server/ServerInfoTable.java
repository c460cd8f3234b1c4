/*
 * Plain model for one row of the server_info table, holding the default, API and auth server URLs
 * plus a TCP host and port; ServerInfoTable_Adapter copies these fields to and from SQLite through
 * the getters and setters.
 */
package com.cytavel.dbbundle.table.server;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ServerInfoTable extends BaseModel {
    public static final String TABLE_NAME = "server_info";

    /**
     * Although marked deprecated, tag is the primary key column that ServerInfoTable_Adapter uses
     * to find the row, so changing it changes which row a save or exists check targets.
     */
    @Deprecated
    private String tag;

    private String defaultServerUrl;

    private String apiServerUrl;

    private String authServerUrl;

    private String tcpServer;

    private int tcpPort;

    public void setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDefaultServerUrl() {
        return defaultServerUrl;
    }

    public void setDefaultServerUrl(String defaultServerUrl) {
        this.defaultServerUrl = defaultServerUrl;
    }

    public String getApiServerUrl() {
        return apiServerUrl;
    }

    public void setApiServerUrl(String apiServerUrl) {
        this.apiServerUrl = apiServerUrl;
    }

    public String getAuthServerUrl() {
        return authServerUrl;
    }

    public void setAuthServerUrl(String authServerUrl) {
        this.authServerUrl = authServerUrl;
    }

    public String getTcpServer() {
        return tcpServer;
    }

    public void setTcpServer(String tcpServer) {
        this.tcpServer = tcpServer;
    }

    public int getTcpPort() {
        return tcpPort;
    }
}
