/*
 * Adapts mPaaS-side calls onto the long-link sync service: each lifecycle, registration and report
 * method forwards unchanged to the lazily fetched MPaaSLongLinkSyncServiceImpl singleton.
 * registerBizCallback closes the loop by registering a callback whose received commands and
 * messages travel back to mPaaS through MpaasApiUtils.
 */
package com.alipay.mobile.rome.syncservice.mpaas;

import android.os.Bundle;

import com.alipay.mobile.rome.longlinkservice.ILongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.IWalletSyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.mpaasapi.SyncToMpaasCallbackAdapter;
import com.alipay.mobile.rome.syncservice.service.MPaaSLongLinkSyncServiceImpl;

class SyncToMpaasCallbackImpl extends SyncToMpaasCallbackAdapter {
    private ILongLinkSyncService longLinkSyncService;

    SyncToMpaasCallbackImpl() {
    }

    /**
     * Fetches the singleton on first use and caches it in the field, so construction does not
     * touch the service and later calls reuse the cached reference.
     */
    private ILongLinkSyncService getLongLinkSyncService() {
        if (this.longLinkSyncService == null) {
            this.longLinkSyncService = MPaaSLongLinkSyncServiceImpl.getInstance();
        }
        return this.longLinkSyncService;
    }

    public void initialize(Bundle bundle) {
        getLongLinkSyncService().initialize(bundle);
    }

    public void appToForeground() {
        getLongLinkSyncService().appToForeground();
    }

    public void appToBackground() {
        getLongLinkSyncService().appToBackground();
    }

    /**
     * Answered with the service's getLinkState rather than its isConnected.
     */
    public boolean isConnected() {
        return getLongLinkSyncService().getLinkState();
    }

    public void updateUserInfo(String userId, String userInfo) {
        getLongLinkSyncService().updateUserInfo(userId, userInfo);
    }

    @Override
    public void refreshBiz(String userId) {
        getLongLinkSyncService().refreshBiz(userId);
    }

    @Override
    public void registerBizCallback(String bizType) {
        // A new anonymous callback is created on each call. It does not look at bizType and routes
        // every command and message to MpaasApiUtils, which converts the long-link objects and
        // dispatches them to SyncMpaasApi.
        getLongLinkSyncService().registerBizCallback(bizType, new IWalletSyncCallback() {

            @Override
            public void onReceiveCommand(SyncCommand syncCommand) {
                MpaasApiUtils.onReceiveCommand(syncCommand);
            }

            @Override
            public void onReceiveMessage(SyncMessage syncMessage) {
                MpaasApiUtils.onReceiveMessage(syncMessage);
            }
        });
    }

    @Override
    public void registerBiz(String userId) {
        getLongLinkSyncService().registerBiz(userId);
    }

    /**
     * The three report methods pass bizType, id and userId through unchanged to the identically
     * named service methods.
     */
    @Override
    public void reportMsgReceived(String bizType, String id, String userId) {
        getLongLinkSyncService().reportMsgReceived(bizType, id, userId);
    }

    @Override
    public void reportCommandHandled(String bizType, String id, String userId) {
        getLongLinkSyncService().reportCommandHandled(bizType, id, userId);
    }

    @Override
    public void reportCmdReceived(String bizType, String id, String userId) {
        getLongLinkSyncService().reportCmdReceived(bizType, id, userId);
    }

    @Override
    public void unregisterBiz(String bizType) {
        getLongLinkSyncService().unregisterBiz(bizType);
    }

    @Override
    public void unregisterBizCallback(String bizType) {
        getLongLinkSyncService().unregisterBizCallback(bizType);
    }

    public void release(Bundle bundle) {
        getLongLinkSyncService().release(bundle);
    }
}
