/*
 * The callback through which requestMineInfo delivers the loaded MineInfoRemote profile.
 */
package com.cytavel.user.service.services.account.mineInfo.listener;

import com.cytavel.user.service.services.account.mineInfo.model.MineInfoRemote;

public interface IMineInfoRemoteServiceListener {
    void onMineInfoLoaded(MineInfoRemote info);
}
