/*
 * Exposes the long-link sync service through the LongLinkSyncService framework type. Each
 * interface method passes its arguments and return value unchanged to the
 * MPaaSLongLinkSyncServiceImpl singleton, looked up anew on every call. The lifecycle hooks
 * onCreate and onDestroy do not initialize or release directly; they submit that work through
 * SyncExecuteTask and return before it runs. Region-change events are handled here by driving
 * BizUnregistrar to drop or restore business registrations, and surviveRegionChange answers
 * locally for any user and business.
 */
package com.alipay.mobile.rome.syncservice.service;

import android.os.Bundle;

import com.alipay.mobile.framework.region.RegionChangeParam;
import com.alipay.mobile.rome.longlinkservice.ISyncStateCallback;
import com.alipay.mobile.rome.longlinkservice.ISyncUpCallback;
import com.alipay.mobile.rome.longlinkservice.ISyncUpResp;
import com.alipay.mobile.rome.longlinkservice.IWalletSyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncInitInfo;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncReportBizRequest;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;
import com.alipay.mobile.rome.longlinkservice.syncmodel.UpdateBizSyncKeyVo;
import com.alipay.mobile.rome.syncsdk.executor.SyncExecutors;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.SyncExecuteTask;
import com.alipay.mobile.rome.syncservice.sync.dispatch.BizUnregistrar;

/**
 * Service entry that delegates every call to MPaaSLongLinkSyncServiceImpl.
 */
public class LongLinkSyncServiceImpl extends LongLinkSyncService {
    /**
     * Init info is handed to the singleton as given, with no copy or validation here.
     */
    @Override
    public void setInitInfo(SyncInitInfo initInfo) {
        MPaaSLongLinkSyncServiceImpl.getInstance().setInitInfo(initInfo);
    }

    @Override
    public void registerSyncStateCallback(ISyncStateCallback callback) {
        MPaaSLongLinkSyncServiceImpl.getInstance().registerSyncStateCallback(callback);
    }

    @Override
    public void unregisterSyncStateCallback(ISyncStateCallback callback) {
        MPaaSLongLinkSyncServiceImpl.getInstance().unregisterSyncStateCallback(callback);
    }

    /**
     * Registrations come in two overloads, one keyed by bizType alone and one that also carries
     * userId; each reaches the matching singleton overload, never the other.
     */
    @Override
    public void registerBizCallback(String bizType, IWalletSyncCallback callbackStub) {
        MPaaSLongLinkSyncServiceImpl.getInstance().registerBizCallback(bizType, callbackStub);
    }

    @Override
    public void registerBizCallback(String bizType, String userId, IWalletSyncCallback callbackStub) {
        MPaaSLongLinkSyncServiceImpl.getInstance().registerBizCallback(bizType, userId, callbackStub);
    }

    @Override
    public void unregisterBizCallback(String bizType) {
        MPaaSLongLinkSyncServiceImpl.getInstance().unregisterBizCallback(bizType);
    }

    @Override
    public void unregisterBizCallback(String bizType, String userId) {
        MPaaSLongLinkSyncServiceImpl.getInstance().unregisterBizCallback(bizType, userId);
    }

    /**
     * Send callbacks follow the same bizType and bizType-plus-userId overload pattern as business
     * callbacks.
     */
    @Override
    public void registerSendCallback(String bizType, ISyncUpCallback callbackStub) {
        MPaaSLongLinkSyncServiceImpl.getInstance().registerSendCallback(bizType, callbackStub);
    }

    @Override
    public void registerSendCallback(String bizType, String userId, ISyncUpCallback callbackStub) {
        MPaaSLongLinkSyncServiceImpl.getInstance().registerSendCallback(bizType, userId, callbackStub);
    }

    @Override
    public void refreshBiz(String userId) {
        MPaaSLongLinkSyncServiceImpl.getInstance().refreshBiz(userId);
    }

    /**
     * Deprecated, yet forwarded exactly like the rest.
     */
    @Override
    @Deprecated
    public void unregisterBiz(String bizType) {
        MPaaSLongLinkSyncServiceImpl.getInstance().unregisterBiz(bizType);
    }

    /**
     * The four send variants are forwarded separately: the SyncUpMessage forms return the
     * singleton's String result, the bizType/data form returns its boolean, and the response form
     * keeps the caller's generic type K through to the callback.
     */
    @Override
    public String sendSyncMsg(SyncUpMessage message) {
        return MPaaSLongLinkSyncServiceImpl.getInstance().sendSyncMsg(message);
    }

    /**
     * Cancellation has a bizType-plus-userId overload and one that also names msgId; each reaches
     * the matching singleton overload.
     */
    @Override
    public void cancelSendSyncMsg(String bizType, String userId) {
        MPaaSLongLinkSyncServiceImpl.getInstance().cancelSendSyncMsg(bizType, userId);
    }

    @Override
    public void cancelSendSyncMsg(String bizType, String userId, String msgId) {
        MPaaSLongLinkSyncServiceImpl.getInstance().cancelSendSyncMsg(bizType, userId, msgId);
    }

    @Override
    public boolean sendSyncMsg(String bizType, String data) {
        return MPaaSLongLinkSyncServiceImpl.getInstance().sendSyncMsg(bizType, data);
    }

    @Override
    public String sendSyncMsgNeedCallback(SyncUpMessage syncUpMessage) {
        return MPaaSLongLinkSyncServiceImpl.getInstance().sendSyncMsgNeedCallback(syncUpMessage);
    }

    @Override
    public <K> String sendSyncMsgWithResponse(SyncUpMessage message, ISyncUpResp<K> callback) {
        return MPaaSLongLinkSyncServiceImpl.getInstance().sendSyncMsgWithResponse(message, callback);
    }

    /**
     * Each report accepts either the whole model object or its bizType, id and userId; the object
     * form is passed on intact rather than unpacked here.
     */
    @Override
    public void reportCmdReceived(SyncCommand command) {
        MPaaSLongLinkSyncServiceImpl.getInstance().reportCmdReceived(command);
    }

    @Override
    public void reportCmdReceived(String bizType, String id, String userId) {
        MPaaSLongLinkSyncServiceImpl.getInstance().reportCmdReceived(bizType, id, userId);
    }

    @Override
    public void reportCommandHandled(SyncCommand message) {
        MPaaSLongLinkSyncServiceImpl.getInstance().reportCommandHandled(message);
    }

    @Override
    public void reportCommandHandled(String bizType, String id, String userId) {
        MPaaSLongLinkSyncServiceImpl.getInstance().reportCommandHandled(bizType, id, userId);
    }

    @Override
    public void reportMsgReceived(SyncMessage message) {
        MPaaSLongLinkSyncServiceImpl.getInstance().reportMsgReceived(message);
    }

    @Override
    public void reportMsgReceived(String bizType, String id, String userId) {
        MPaaSLongLinkSyncServiceImpl.getInstance().reportMsgReceived(bizType, id, userId);
    }

    @Override
    @Deprecated
    public void registerBiz(String userId) {
        MPaaSLongLinkSyncServiceImpl.getInstance().registerBiz(userId);
    }

    @Override
    public void updateUserInfo(String userId, String userInfo) {
        MPaaSLongLinkSyncServiceImpl.getInstance().updateUserInfo(userId, userInfo);
    }

    /**
     * Foreground and background transitions are forwarded right away on the caller's thread,
     * unlike onCreate and onDestroy.
     */
    @Override
    public void appToForeground() {
        MPaaSLongLinkSyncServiceImpl.getInstance().appToForeground();
    }

    @Override
    public void appToBackground() {
        MPaaSLongLinkSyncServiceImpl.getInstance().appToBackground();
    }

    @Override
    public void release(Bundle args) {
        MPaaSLongLinkSyncServiceImpl.getInstance().release(args);
    }

    @Override
    public void initialize(Bundle args) {
        MPaaSLongLinkSyncServiceImpl.getInstance().initialize(args);
    }

    /**
     * isConnected and getLinkState remain separate calls to the singleton, although
     * SyncToMpaasCallbackImpl answers its own isConnected with getLinkState.
     */
    @Override
    public boolean isConnected() {
        return MPaaSLongLinkSyncServiceImpl.getInstance().isConnected();
    }

    @Override
    public boolean getLinkState() {
        return MPaaSLongLinkSyncServiceImpl.getInstance().getLinkState();
    }

    /**
     * Business-request reports arrive either as loose fields with a boxed Long timestamp or as one
     * SyncReportBizRequest.
     */
    @Override
    public void reportBizRequest(String bizType, String userId, String requestId, Long timestamp) {
        MPaaSLongLinkSyncServiceImpl.getInstance().reportBizRequest(bizType, userId, requestId, timestamp);
    }

    @Override
    public ISyncStateCallback.SyncState querySyncState() {
        return MPaaSLongLinkSyncServiceImpl.getInstance().querySyncState();
    }

    @Override
    public void reportBizRequest(SyncReportBizRequest request) {
        MPaaSLongLinkSyncServiceImpl.getInstance().reportBizRequest(request);
    }

    /**
     * Sync keys are written either from an UpdateBizSyncKeyVo or from bizType, userId and key
     * strings; reads have a two-argument form and one that also passes a syncKey string.
     */
    @Override
    public void updateBizSyncKey(UpdateBizSyncKeyVo syncKeyVo) {
        MPaaSLongLinkSyncServiceImpl.getInstance().updateBizSyncKey(syncKeyVo);
    }

    @Override
    public void updateBizSyncKey(String bizType, String userId, String bizSyncKey) {
        MPaaSLongLinkSyncServiceImpl.getInstance().updateBizSyncKey(bizType, userId, bizSyncKey);
    }

    @Override
    public String getBizSyncKey(String bizType, String userId) {
        return MPaaSLongLinkSyncServiceImpl.getInstance().getBizSyncKey(bizType, userId);
    }

    @Override
    public String getBizSyncKey(String bizType, String userId, String syncKey) {
        return MPaaSLongLinkSyncServiceImpl.getInstance().getBizSyncKey(bizType, userId, syncKey);
    }

    /**
     * The Bundle is captured as final so the anonymous task can read it. onCreate returns at once,
     * and initialize runs later wherever SyncExecuteTask schedules it.
     */
    @Override
    protected void onCreate(final Bundle params) {
        SyncExecuteTask.submit(new Runnable() {
            @Override
            public void run() {
                // Calls this class's own initialize, which forwards to the singleton, so an
                // override of initialize also takes effect here.
                LongLinkSyncServiceImpl.this.initialize(params);
            }
        });
    }

    /**
     * Release is deferred the same way; whether it runs after a pending initialize depends on how
     * SyncExecuteTask orders submitted tasks.
     */
    @Override
    protected void onDestroy(final Bundle params) {
        SyncExecuteTask.submit(new Runnable() {
            @Override
            public void run() {
                LongLinkSyncServiceImpl.this.release(params);
            }
        });
    }

    /**
     * Each event is logged first, with an empty string when the parameter is null; only types 1
     * and 3 act, and any other type is only logged.
     */
    public void onRegionChangeEvent(int eventType, RegionChangeParam regionChangeParam) {
        LogUtils.i("LongLinkSyncServiceImpl", "[onRegionChangeEvent] eventType = " + eventType + ", " + (regionChangeParam != null ? regionChangeParam.toString() : ""));
        // Type 1 clears BizUnregistrar's state and then unregisters all businesses, synchronously
        // on the caller's thread.
        if (eventType == 1) {
            BizUnregistrar.resetState();
            BizUnregistrar.unregisterAll();
        } else if (eventType == 3) {
            // re-registration runs on the receive executor
            SyncExecutors.getImpl().getReceiveExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    BizUnregistrar.reregisterAll();
                }
            });
        }
    }

    /**
     * Returns true for every userId and bizType, nulls included, without consulting the singleton.
     */
    public boolean surviveRegionChange(String userId, String bizType) {
        return true;
    }
}
