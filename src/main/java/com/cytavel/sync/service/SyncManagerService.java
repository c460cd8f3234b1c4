package com.cytavel.sync.service;

import android.app.Application;
import android.content.Context;
import com.cytavel.publicbundle.logger.Logger;
import com.cytavel.router.HelloRouter;
import com.cytavel.sync.service.model.SyncMessage;

/**
 * 数据同步入口：转给路由注册的 {@link SyncManager} 实现（mPaaS 同步）。
 * 没有注册实现时各调用只记日志，查询类方法返回 false。
 */
public final class SyncManagerService implements SyncManager {

    private static final String TAG = "SyncManagerService";

    private static final SyncManagerService INSTANCE = new SyncManagerService();

    private volatile SyncManager impl;

    private SyncManagerService() {
    }

    public static SyncManagerService getInstance() {
        return INSTANCE;
    }

    private SyncManager impl() {
        SyncManager manager = impl;
        if (manager == null) {
            manager = HelloRouter.getService(SyncManager.class);
            if (manager == null) {
                Logger.debugTagged(TAG, "no SyncManager registered");
            }
            impl = manager;
        }
        return manager;
    }

    @Override
    public void initialize(Context context) {
        SyncManager manager = impl();
        if (manager != null) manager.initialize(context);
    }

    @Override
    public void setup(Application application) {
        SyncManager manager = impl();
        if (manager != null) manager.setup(application);
    }

    @Override
    public void registerBiz(String biz, ISyncCallback syncCallback) {
        SyncManager manager = impl();
        if (manager != null) manager.registerBiz(biz, syncCallback);
    }

    @Override
    public void unregisterBiz(String biz) {
        SyncManager manager = impl();
        if (manager != null) manager.unregisterBiz(biz);
    }

    @Override
    public void reportMsgReceived(SyncMessage syncMessage) {
        SyncManager manager = impl();
        if (manager != null) manager.reportMsgReceived(syncMessage);
    }

    @Override
    public void appToForeground() {
        SyncManager manager = impl();
        if (manager != null) manager.appToForeground();
    }

    @Override
    public void appToBackground() {
        SyncManager manager = impl();
        if (manager != null) manager.appToBackground();
    }

    @Override
    public boolean updateUserInfo(String userInfo) {
        SyncManager manager = impl();
        return manager != null && manager.updateUserInfo(userInfo);
    }

    @Override
    public void observeLoginServer(Context context) {
        SyncManager manager = impl();
        if (manager != null) manager.observeLoginServer(context);
    }

    @Override
    public void clearUserInfo() {
        SyncManager manager = impl();
        if (manager != null) manager.clearUserInfo();
    }

    @Override
    public void addConnectionListener(SyncConnectListener syncConnectListener) {
        SyncManager manager = impl();
        if (manager != null) manager.addConnectionListener(syncConnectListener);
    }

    @Override
    public void removeConnectionListener(SyncConnectListener syncConnectListener) {
        SyncManager manager = impl();
        if (manager != null) manager.removeConnectionListener(syncConnectListener);
    }

    @Override
    public boolean isConnected() {
        SyncManager manager = impl();
        return manager != null && manager.isConnected();
    }
}
