// Stand-in for the mPaaS sync SDK's service of the combined (amnet) link
// (com.alipay.mobile.rome.longlinkservice), not served here: the calls its callers (MPSync, the
// sync service's own businesses, the mPaaS bridge) make, which the tree's MPaaSLongLinkSyncServiceImpl
// implements.
package com.alipay.mobile.rome.longlinkservice;

import android.os.Bundle;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncInitInfo;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncReportBizRequest;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;
import com.alipay.mobile.rome.longlinkservice.syncmodel.UpdateBizSyncKeyVo;

public interface ILongLinkSyncService {

    void initialize(Bundle args);

    void release(Bundle args);

    void setInitInfo(SyncInitInfo syncInitInfo);

    ISyncStateCallback.SyncState querySyncState();

    boolean isConnected();

    boolean getLinkState();

    void appToForeground();

    void appToBackground();

    void updateUserInfo(String userId, String userInfo);

    void registerSyncStateCallback(ISyncStateCallback callback);

    void unregisterSyncStateCallback(ISyncStateCallback callback);

    void registerBiz(String biz);

    void unregisterBiz(String biz);

    void registerBizCallback(String bizType, IWalletSyncCallback callback);

    void registerBizCallback(String bizType, String appName, IWalletSyncCallback callback);

    void unregisterBizCallback(String bizType);

    void unregisterBizCallback(String bizType, String appName);

    void registerSendCallback(String biz, ISyncUpCallback callback);

    void registerSendCallback(String biz, String appName, ISyncUpCallback callback);

    void reportBizRequest(SyncReportBizRequest request);

    void reportBizRequest(String biz, String key, String version, Long timestamp);

    void refreshBiz(String biz);

    boolean sendSyncMsg(String biz, String msg);

    String sendSyncMsg(SyncUpMessage message);

    String sendSyncMsgNeedCallback(SyncUpMessage message);

    <K> String sendSyncMsgWithResponse(SyncUpMessage message, ISyncUpResp<K> callback);

    void cancelSendSyncMsg(String userId, String msgId);

    void cancelSendSyncMsg(String userId, String msgId, String appName);

    String getBizSyncKey(String userId, String biz);

    String getBizSyncKey(String userId, String biz, String appName);

    void updateBizSyncKey(String userId, String biz, String sKey);

    void updateBizSyncKey(UpdateBizSyncKeyVo vo);

    void reportMsgReceived(SyncMessage message);

    void reportMsgReceived(String userId, String biz, String id);

    void reportCmdReceived(SyncCommand command);

    void reportCmdReceived(String userId, String biz, String id);

    void reportCommandHandled(SyncCommand command);

    void reportCommandHandled(String userId, String biz, String id);
}
