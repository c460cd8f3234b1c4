/*
 * Base for H5 URL building. Each getter joins the given path to a subclass base URL by plain
 * concatenation, so base "/api" with path "user" gives "/apiuser". The constructor calls refresh,
 * so subclass state is loaded before first use, but before any subclass constructor body runs.
 */
package com.cytavel.android.component.envrionment.h5;

import com.cytavel.android.component.envrionment.IEnvironment;

public abstract class AbstractH5Environment implements IEnvironment {

  protected String modulePackageName;

  protected String tag;

  public AbstractH5Environment(String modulePackageName, String tag) {
    this.modulePackageName = modulePackageName;
    this.tag = tag;
    refresh();
  }

  public String getApiUrl(String url) {
    return getApiBaseUrl() + url;
  }

  public String getAuthUrl(String url) {
    return getAuthBaseUrl() + url;
  }

  public String getTcpUrl(String url) {
    return getTcpBaseUrl() + url;
  }

  protected abstract String getApiBaseUrl();

  public abstract String getAuthBaseUrl();

  public abstract String getTcpBaseUrl();
}
