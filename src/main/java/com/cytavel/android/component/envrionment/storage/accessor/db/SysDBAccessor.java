/*
 * Storage contract for server info rows keyed by module package name and tag, which
 * AbstractAppEnvironment uses to load, save and remove them.
 */
package com.cytavel.android.component.envrionment.storage.accessor.db;

import com.cytavel.android.component.envrionment.storage.model.ServerInfo;

public interface SysDBAccessor {

  ServerInfo queryServerInfo(String modulePackageName, String tag);

  void deleteAll();

  void saveServerInfo(ServerInfo serverInfo);

  void deleteByModulePackageName(String modulePackageName);
}
