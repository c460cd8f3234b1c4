/*
 * Holds one module's server addresses (API, auth, TCP host and port) in a ServerInfo that is
 * loaded at construction and then read and changed through chained setters and getters. The
 * constructor calls refresh, which reads the row stored under module package name and tag when
 * EnvConfig.cacheEnabled is set, and otherwise takes the subclass default. When caching is on and
 * no row exists yet, the default is written back at once. Setters change only the in-memory
 * ServerInfo; save writes it to storage, and both save and refresh are passed on to the optional
 * H5 environment.
 */
package com.cytavel.android.component.envrionment;

import android.net.Uri;
import android.text.TextUtils;

import com.cytavel.android.component.envrionment.config.EnvConfig;
import com.cytavel.android.component.envrionment.h5.AbstractH5Environment;
import com.cytavel.android.component.envrionment.storage.accessor.db.SysDBAccessor;
import com.cytavel.android.component.envrionment.storage.accessor.db.impl.SysDBAccessorImpl;
import com.cytavel.android.component.envrionment.storage.model.ServerInfo;

public abstract class AbstractAppEnvironment implements IEnvironment {

  /**
   * Current addresses. Each refresh replaces this whole object, so setter changes that were not
   * saved are lost at that point.
   */
  protected ServerInfo serverInfo;

  protected String modulePackageName;

  protected String tag;

  private SysDBAccessor sysDBAccessor;

  private AbstractH5Environment h5Environment;

  public AbstractAppEnvironment(String modulePackageName, String tag) {
    this(modulePackageName, tag, null);
  }

  public AbstractAppEnvironment(String modulePackageName,
      String tag,
      AbstractH5Environment h5Environment) {
    sysDBAccessor = new SysDBAccessorImpl();
    this.modulePackageName = modulePackageName;
    this.tag = tag;
    this.h5Environment = h5Environment;
    // serverInfo is always null at this point, so construction always loads.
    // createDefaultServerInfo therefore runs before any subclass constructor body, and it cannot
    // rely on subclass fields.
    ensureServerInfo();
  }

  private void ensureServerInfo() {
    if (serverInfo == null) {
      refresh();
    }
  }

  private ServerInfo loadServerInfo() {
    ServerInfo info = null;
    // With caching on, a stored row takes precedence over the defaults: the first run writes the
    // default row, and later runs read that row back instead.
    if (EnvConfig.cacheEnabled) {
      info = sysDBAccessor.queryServerInfo(modulePackageName, tag);
      if (info == null) {
        info = createDefaultServerInfo();
        sysDBAccessor.saveServerInfo(info);
      }
    } else {
      info = createDefaultServerInfo();
    }
    return info;
  }

  public AbstractAppEnvironment setTcpPort(int tcpPort) {
    // Zero means no port was given, and the current port is kept.
    if (tcpPort == 0) {
      return this;
    }
    serverInfo.setTcpPort(tcpPort);
    return this;
  }

  public AbstractAppEnvironment setApiServerUrl(String apiServerUrl) {
    if (TextUtils.isEmpty(apiServerUrl)) {
      return this;
    }
    serverInfo.setApiServerUrl(apiServerUrl);
    return this;
  }

  public String getApiServerUrl() {
    // An empty or null stored URL falls back to the subclass default, and the stored value is left
    // unchanged.
    return !TextUtils.isEmpty(serverInfo.getApiServerUrl()) ? serverInfo.getApiServerUrl()
        : getDefaultApiServerUrl();
  }

  public AbstractAppEnvironment setAuthServerUrl(String authServerUrl) {
    if (TextUtils.isEmpty(authServerUrl)) {
      return this;
    }
    serverInfo.setAuthServerUrl(authServerUrl);
    return this;
  }

  public String getAuthServerUrl() {
    return !TextUtils.isEmpty(serverInfo.getAuthServerUrl()) ? serverInfo.getAuthServerUrl()
        : getDefaultAuthServerUrl();
  }

  public AbstractAppEnvironment setTcpServer(String tcpServer) {
    if (TextUtils.isEmpty(tcpServer)) {
      return this;
    }
    serverInfo.setTcpServer(tcpServer);
    return this;
  }

  public String getApiServerHost() {
    // Unlike getApiServerUrl, this has no default fallback: an empty stored URL gives null, and
    // otherwise only the host part of the stored URL is returned.
    return TextUtils.isEmpty(serverInfo.getApiServerUrl()) ? null
        : Uri.parse(serverInfo.getApiServerUrl()).getHost();
  }

  public String getTcpServer() {
    return serverInfo.getTcpServer();
  }

  public String getH5ApiUrl(String apiPath) {
    // Without an H5 environment, the H5 URL getters return an empty string, not null.
    return h5Environment != null ? h5Environment.getApiUrl(apiPath) : "";
  }

  public int getTcpPort() {
    return serverInfo.getTcpPort();
  }

  public String getH5AuthUrl(String path) {
    return h5Environment != null ? h5Environment.getAuthUrl(path) : "";
  }

  public String getH5TcpUrl(String path) {
    return h5Environment != null ? h5Environment.getTcpUrl(path) : "";
  }

  @Override
  public void save() {
    sysDBAccessor.saveServerInfo(serverInfo);
    if (h5Environment != null) {
      h5Environment.save();
    }
  }

  @Override
  public void refresh() {
    serverInfo = loadServerInfo();
    if (h5Environment != null) {
      h5Environment.refresh();
    }
  }

  public AbstractH5Environment getH5Environment() {
    return h5Environment;
  }

  public void deleteAllServerInfos() {
    // Clears the rows of every module and tag, not just this one, and leaves the in-memory
    // serverInfo untouched.
    sysDBAccessor.deleteAll();
  }

  public void deleteServerInfo() {
    // Removes this module's rows under every tag, asynchronously, so a query made straight after
    // may still find them.
    sysDBAccessor.deleteByModulePackageName(modulePackageName);
  }

  public String getTag() {
    return tag;
  }

  protected abstract String getDefaultApiServerUrl();

  protected abstract String getDefaultAuthServerUrl();

  public abstract String getDefaultTcpServer();

  protected abstract ServerInfo createDefaultServerInfo();

  /**
   * app首页地址
   */
  public abstract String getDefaultH5Url();

  /**
   * 线路名称
   */
  public abstract String getDefaultServerName();
}
