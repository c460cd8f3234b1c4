/*
 * Global switch that loadServerInfo reads on each refresh; set it before environments are
 * constructed.
 */
package com.cytavel.android.component.envrionment.config;

public class EnvConfig {
  /**
   * 是否使用服务器环境地址缓存策略
   */
  public static boolean cacheEnabled = true;
}
