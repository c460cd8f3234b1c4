/*
 * Row model for the server_info table: one module's stored server addresses under a given tag. It
 * is persisted through ServerInfoTable_Adapter, whose key is the pair of module package name and
 * tag.
 */
package com.cytavel.android.component.envrionment.storage.datasource.db.tables;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ServerInfoTable extends BaseModel {

  /**
   * Table name without quotes; the adapter uses it quoted with backticks.
   */
  public static final String TABLE_NAME = "server_info";

  /**
   * Together with tag, this forms the primary key, so a second save with the same pair overwrites
   * the row.
   */
  private String modulePackageName;

  private String tag;

  private String defaultServerUrl;

  private String apiServerUrl;

  private String authServerUrl;

  private String tcpServer;

  /**
   * Stored as INTEGER; a NULL or missing column loads as 0.
   */
  private int tcpPort;


  public String getModulePackageName() {
    return modulePackageName;
  }

  public void setTcpPort(int tcpPort) {
    this.tcpPort = tcpPort;
  }

  public void setModulePackageName(String modulePackageName) {
    this.modulePackageName = modulePackageName;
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
