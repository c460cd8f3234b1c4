/*
 * Contract for a sync service: it is initialised with a context or application, routes messages to
 * callbacks registered under a biz key, tracks foreground state and user info, and reports
 * connection status to listeners.
 */
package com.cytavel.sync.service

import android.app.Application
import android.content.Context
import com.cytavel.sync.service.model.SyncMessage

interface SyncManager {
    fun initialize(context: Context)
    fun setup(application: Application)
    fun registerBiz(biz: String, syncCallback: ISyncCallback)
    fun unregisterBiz(biz: String)
    fun reportMsgReceived(syncMessage: SyncMessage)
    fun appToForeground()
    fun appToBackground()
    fun updateUserInfo(userInfo: String): Boolean
    fun observeLoginServer(mContext: Context)
    fun clearUserInfo()
    fun addConnectionListener(syncConnectListener: SyncConnectListener)
    fun removeConnectionListener(syncConnectListener: SyncConnectListener)
    fun isConnected(): Boolean
}
