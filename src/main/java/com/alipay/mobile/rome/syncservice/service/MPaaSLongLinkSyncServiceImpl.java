/*
 * Provides the process-wide long-link sync facade that business code calls to start and stop the
 * sync SDK, register callbacks, send uplink messages and report back on what it received.
 * initialize runs the startup sequence in initServices once, and release runs onFinish and closes
 * the link, both guarded by the initialized flag under this object's lock. Calls that take no app
 * name fill in the main app name from LongLinkAppInfo, then delegate to the per-app register
 * manager, SyncUplinkHandler or LinkSyncManager2. Reported messages and commands are validated and
 * then dispatched through BizUnregistrar; failures are sent with send4001 and recorded in
 * SyncFastDiagnose. Business sync keys only move forward, because updateBizSyncKey stores a key
 * only when it is larger than the stored one.
 */
package com.alipay.mobile.rome.syncservice.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.netsdkextdependapi.thread.NwThreadUtil;
import com.alipay.mobile.rome.longlinkservice.ILongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.ISyncStateCallback;
import com.alipay.mobile.rome.longlinkservice.ISyncUpCallback;
import com.alipay.mobile.rome.longlinkservice.ISyncUpResp;
import com.alipay.mobile.rome.longlinkservice.IWalletSyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncInitInfo;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncReportBizRequest;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;
import com.alipay.mobile.rome.longlinkservice.syncmodel.UpdateBizSyncKeyVo;
import com.alipay.mobile.rome.syncadapter.api.AmnetAdapterService;
import com.alipay.mobile.rome.syncadapter.api.IPCAdapterService;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.SyncSDKLifecycle;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;
import com.alipay.mobile.rome.syncsdk.connection.LinkType;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.SyncExecuteTask;
import com.alipay.mobile.rome.syncservice.SyncHandler;
import com.alipay.mobile.rome.syncservice.selfsync.SyncSelfBiz;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper2;
import com.alipay.mobile.rome.syncservice.event.IdleTask;
import com.alipay.mobile.rome.syncservice.event.LongLinkEventHandle;
import com.alipay.mobile.rome.syncservice.event.PushNotifySyncEvent;
import com.alipay.mobile.rome.syncservice.mpaas.MpaasApiUtils;
import com.alipay.mobile.rome.syncservice.protocol.SyncPacketSerializer;
import com.alipay.mobile.rome.syncservice.statesync.SyncStateManager;
import com.alipay.mobile.rome.syncservice.sync.startup.init.SyncInitializer;
import com.alipay.mobile.rome.syncservice.sync.dispatch.BizUnregistrar;
import com.alipay.mobile.rome.syncservice.sync.BizSyncKeyManager;
import com.alipay.mobile.rome.syncservice.sync.register.SyncRegisterManagerFactory;
import com.alipay.mobile.rome.syncservice.sync.register.AppBizRegistry;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;
import com.alipay.mobile.rome.syncservice.up.SyncUplinkCallbackType;
import com.alipay.mobile.rome.syncservice.up.SyncUplinkHandler;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode4011;

/**
 * 长连接消息推送模块对外MPaaS服务
 */
public class MPaaSLongLinkSyncServiceImpl implements ILongLinkSyncService {
    /**
     * Volatile so that the unlocked read in getInstance never sees a reference to a partly built
     * object.
     */
    private static volatile MPaaSLongLinkSyncServiceImpl instance;

    /**
     * Changed only inside synchronized(this) blocks in initialize and release. The unlocked
     * fast-path reads in those methods are always checked again under the lock before anything
     * changes.
     */
    private boolean initialized = false;

    /**
     * 初始化组件实例，单例
     */
    public static final ILongLinkSyncService getInstance() {
        // The first check runs without the lock and the field is volatile. The lock only
        // ensures one instance is created by competing first callers.
        if (instance != null) {
            return instance;
        }

        synchronized (MPaaSLongLinkSyncServiceImpl.class) {
            if (instance != null) {
                return instance;
            }

            instance = new MPaaSLongLinkSyncServiceImpl();
        }

        return instance;
    }

    // -------------------------
    // ILongLinkSyncService impl
    // -------------------------

    @Override
    public void initialize(Bundle args) {
        // The fast path returns without locking. The second check under the lock stops two first
        // callers from both running initServices in the same init/release cycle.
        if (initialized) {
            return;
        }

        synchronized (this) {
            if (initialized) {
                return;
            }

            // Set before initServices runs, and initServices catches every Throwable, so the flag
            // stays true even when startup stops partway. A later initialize does nothing until
            // release clears it.
            initialized = true;

            initServices();
        }
    }

    @Override
    public void release(Bundle args) {
        if (!initialized) {
            return;
        }

        synchronized (this) {
            if (!initialized) {
                return;
            }

            // Cleared first so that a following initialize can start again. Teardown then runs the
            // lifecycle onFinish before the link event handle's finish.
            initialized = false;

            LogUtils.i("LongLinkSyncServiceImpl", "onDestroy");

            SyncSDKLifecycle.getInstance().onFinish();

            // 关闭链路
            LongLinkEventHandle.getInstance().finish();
        }
    }

    /**
     * The steps run in this order inside one try block. Any Throwable skips the remaining steps,
     * is logged, and is reported through send4001 with code "3104". A failure early on can
     * therefore leave the handlers unstarted or the self-biz callbacks unregistered.
     */
    private void initServices() {
        try {
            LogUtils.i("LongLinkSyncServiceImpl", "onCreate");

            //for IPC
            AmnetAdapterService.getInstance(); //先保证该服务单例初始化

            SyncInitializer.init();

            SyncSDKLifecycle.getInstance().onInitialize();

            LongLinkEventHandle.getInstance().init();

            AppBizRegistry.register(LongLinkAppInfo.getInstance().getAppName());

            //消息处理相关
            SyncHandler.start();
            //启动额外的任务处理
            SyncHandler.startExtra();

            MpaasApiUtils.init();

            NwThreadUtil.addIdleTask(new IdleTask(),"sync_idle_task",0);

            // Has its own try, so a failure to register the push listener is only logged and the
            // SyncSelfBiz registration below still runs.
            try {
                IPCAdapterService.getInstance().registerPushToSyncListener(new PushNotifySyncEvent());
            } catch (Throwable th) {
                LogUtils.w("LongLinkSyncServiceImpl", "[onCreate] registerPushToSyncListener error: " + th.toString());
            }
            // Passes this service so that SyncSelfBiz can call its public methods as a registered
            // business.
            SyncSelfBiz.getInstance().registerCallbacks(this);
        } catch (Throwable e) {
            LogUtils.e("LongLinkSyncServiceImpl", "onCreate e=" + e.toString(), e);
            LinkSyncManager2.getInstance().send4001("" + e, null, null, "3104");
        }
    }

    @Override
    public void setInitInfo(SyncInitInfo syncInitInfo) {
        // Integer.parseInt throws NumberFormatException for a missing or non-numeric port before
        // any setter runs, and that exception reaches the caller because nothing here catches it.
        LinkServiceManagerHelper.getInstance().setHostAddr(syncInitInfo.host, Integer.parseInt(syncInitInfo.port), syncInitInfo.isUseSSL);
        LinkServiceManagerHelper.getInstance().setVerifyInfo(syncInitInfo.verifyInfo);
        LinkServiceManagerHelper.getInstance().setAppName(syncInitInfo.appName);
        LinkServiceManagerHelper.getInstance().setProductVersion(syncInitInfo.productVersion);
        LinkServiceManagerHelper.getInstance().setProductId(syncInitInfo.productId);
        LinkServiceManagerHelper.getInstance().setExtParaMap(syncInitInfo.extParaMap);
        LinkServiceManagerHelper.getInstance().setDeviceId(syncInitInfo.deviceId);

        // Called last, after host, verify info, app name, product fields, extra parameters and
        // device id have all been set on the helper.
        LinkServiceManagerHelper.getInstance().setConnActionActive();
    }

    @Override
    public ISyncStateCallback.SyncState querySyncState() {
        return SyncStateManager.getSyncState();
    }

    @Override
    public void registerBiz(String biz) {
    }

    @Override
    public void registerBizCallback(String biz, IWalletSyncCallback callback) {

        // This check must come first because the log line below calls callback.getClass(), which
        // would fail on a null callback.
        if (TextUtils.isEmpty(biz) || callback == null) {
            LogUtils.e("LongLinkSyncServiceImpl", "registerBizCallback: [ biz=null or callback=null ]");
            return;
        }

        LogUtils.e("LongLinkSyncServiceImpl", "[registerBizCallback]  biz=" + biz +" , callback=" + callback.getClass().getName());

        // No app name is given, so the main app name is used. The three-argument overload checks
        // biz and callback again because it is public too.
        String appName = LongLinkAppInfo.getInstance().getMainAppName();
        registerBizCallback(biz, appName, callback);
    }

    @Override
    public void registerBizCallback(String biz, String appName, IWalletSyncCallback callback) {
        // appName is not checked here and goes to SyncRegisterManagerFactory as given.
        if (TextUtils.isEmpty(biz) || callback == null) {
            LogUtils.e("LongLinkSyncServiceImpl", "registerBizCallback: [ biz=null or callback=null ]");
            return;
        }

        LogUtils.i("LongLinkSyncServiceImpl", "[registerBizCallback] biz = " + biz + ", appName = " + appName);

        // 注册业务回调
        SyncRegisterManagerFactory.getSyncRegisterManager(appName).registerBizCallback(biz, callback);
    }

    @Override
    public void registerSendCallback(String biz, ISyncUpCallback callback) {
        // Unlike registerBizCallback, neither overload checks biz or callback before delegating to
        // the register manager.
        String appName = LongLinkAppInfo.getInstance().getMainAppName();
        registerSendCallback(biz, appName, callback);
    }

    @Override
    public void registerSendCallback(String biz, String appName, ISyncUpCallback callback) {
        // 注册业务回调
        SyncRegisterManagerFactory.getSyncRegisterManager(appName).registerSendCallback(biz, callback);
    }

    @Override
    public void registerSyncStateCallback(ISyncStateCallback callback) {
        LogUtils.i("LongLinkSyncServiceImpl", "registerSyncStateCallback");
        SyncStateManager.registerCallback(callback);
    }

    @Override
    public void reportBizRequest(final SyncReportBizRequest reportBizRequest) {
        // Only the null check runs on the calling thread. Everything else runs later on a
        // SyncExecuteTask thread, so this method returns before any validation or send happens.
        if (reportBizRequest == null) {
            LogUtils.w("LongLinkSyncServiceImpl", "reportBizRequest. reportBizRequest param is null.");
            return;
        }

        SyncExecuteTask.submit(new Runnable() {
            @Override
            public void run() {
                if (reportBizRequest == null) {
                    LogUtils.w("LongLinkSyncServiceImpl", "reportBizRequest. reportBizRequest param is null.");
                    return;
                }

                // The switch is read when the task runs, not when it is submitted. While it is
                // off, requests are dropped without a log.
                if (!SyncConfigStrategy.isBizStatisticsSwitch()) {
                    return;
                }

                // biz, key and timestamp are required, but version is not. An empty appName is
                // allowed and is replaced in sendBizRequest.
                if (TextUtils.isEmpty(reportBizRequest.biz) ||
                        TextUtils.isEmpty(reportBizRequest.key) || reportBizRequest.timestamp == null) {
                    LogUtils.w("LongLinkSyncServiceImpl", "reportBizRequest parameters unmatch: biz=" + reportBizRequest.biz + " key=" +
                            reportBizRequest.key + " version=" + reportBizRequest.version
                            + " timestamp=" + reportBizRequest.timestamp);
                    return;
                }

                // 覆盖率统计
                SyncSelfBiz.getInstance().reportCoverageStatistic(reportBizRequest.key);

                // 发送业务请求的本地时间
                sendBizRequest(reportBizRequest);

            }
        });
    }

    @Override
    public void reportBizRequest(String biz, String key, String version, Long timestamp) {
        // A null timestamp still builds the request, but the background check drops it.
        reportBizRequest(new SyncReportBizRequest(biz, key, version, timestamp));
    }

    @Override
    public void refreshBiz(String biz) {
        // Only logs; no sync or network call is made here.
        LogUtils.i("LongLinkSyncServiceImpl", "refreshBiz[ biz=" + biz + " ]");
    }

    @Override
    public boolean sendSyncMsg(String biz_type, String msg) {
        LogUtils.i("LongLinkSyncServiceImpl", "sendSyncMsg[ biz=" + biz_type + " ][ msg=" + msg + " ]");

        String errorInfo;

        // Empty or null biz or message is rejected first. The limit is on msg.length(), which
        // counts UTF-16 characters and not bytes: 8192 characters pass and 8193 are rejected.
        if (TextUtils.isEmpty(biz_type) || TextUtils.isEmpty(msg)) {
            errorInfo = "sendSyncMsg: [ biz or msg=null ]";

        } else if (msg.length() > 8192) {
            errorInfo = "sendSyncMsg: msg length exceeded [ length=" + msg.length() + " ]";

        } else {
            // True means only that the message passed the checks above and was handed to
            // sendSyncMsg2004.
            LinkSyncManager2.getInstance().sendSyncMsg2004(biz_type, msg);
            return true;
        }

        LogUtils.e("LongLinkSyncServiceImpl", errorInfo);
        return false;
    }

    /**
     * @return 返回当前消息的msgID，该ID可用于cancelSyncUpMsg
     */
    @Override
    public String sendSyncMsg(SyncUpMessage syncMessage) {
        LogUtils.i("LongLinkSyncServiceImpl", "sendSyncUpMsg");
        // A null message returns null at once, so the caller gets no msgId to cancel.
        if (syncMessage == null) {
            return null;
        }
        // TYPE_NONE asks the uplink handler for no send callback, while sendSyncMsgNeedCallback
        // uses TYPE_NORMAL.
        return SyncUplinkHandler.getInstance().sendSyncUplinkMsg(syncMessage, SyncUplinkCallbackType.TYPE_NONE);
    }

    @Override
    public String sendSyncMsgNeedCallback(SyncUpMessage syncMessage) {
        LogUtils.i("LongLinkSyncServiceImpl", "sendSyncMsgNeedCallback");
        // Passes syncMessage to the uplink handler with no null check at this level.
        return SyncUplinkHandler.getInstance().sendSyncUplinkMsg(syncMessage, SyncUplinkCallbackType.TYPE_NORMAL);
    }

    @Override
    public void cancelSendSyncMsg(String userId, String msgId) {
        LogUtils.i("LongLinkSyncServiceImpl", "cancelSyncUpMsg  biz:" + msgId);
        // Uses the main app name when the caller gives none.
        cancelSendSyncMsg(userId, msgId, LongLinkAppInfo.getInstance().getMainAppName());
    }

    @Override
    public void cancelSendSyncMsg(String userId, String msgId, String appName) {
        LogUtils.i("LongLinkSyncServiceImpl", "cancelSyncUpMsg  biz:" + msgId + ", msgId: " + msgId + ", appName: " + appName);
        // The message is removed by userId, msgId and appName together, so all three must match
        // what the message was queued under.
        SyncUplinkHandler.getInstance().removeSyncUplinkMsg(userId, msgId, appName);
    }

    @Override
    public String getBizSyncKey(String userId, String biz) {
        String appName = LongLinkAppInfo.getInstance().getMainAppName();
        return getBizSyncKey(userId, biz, appName);
    }

    @Override
    public String getBizSyncKey(String userId, String biz, String appName) {
        // Empty userId or biz returns an empty string instead of a number, so callers must handle
        // "" as well as numeric strings.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(biz)) {
            LogUtils.e("LongLinkSyncServiceImpl", "getBizSyncKey: [ userId or biz =null ]");
            return "";
        }

        long sKey = BizSyncKeyManager.getInstance().getSyncKey(biz, userId, appName);
        LogUtils.i("LongLinkSyncServiceImpl", "getBizSyncKey[ userId=" + userId + " ] [ biz=" + biz + " ] [ sKey=" + sKey + " ]");
        // The stored long is returned as a decimal string. For example, 42 becomes "42", which
        // updateBizSyncKey can parse back.
        return String.valueOf(sKey);
    }

    @Override
    public void unregisterBizCallback(String biz) {
        LogUtils.i("LongLinkSyncServiceImpl", "unregisterBizCallback[ biz=" + biz + " ]");
        // The one-argument form checks biz itself before the main app name is looked up. The
        // two-argument form repeats the check because it can also be called directly.
        if (TextUtils.isEmpty(biz)) {
            LogUtils.e("LongLinkSyncServiceImpl", "unregisterBizCallback: [ biz=null ]");
            return;
        }
        String appName = LongLinkAppInfo.getInstance().getMainAppName();
        unregisterBizCallback(biz, appName);
    }

    @Override
    public void unregisterBizCallback(String biz, String appName) {
        LogUtils.i("LongLinkSyncServiceImpl", "unregisterBizCallback[ biz=" + biz + " ] [appName = " + appName + "] ");
        if (TextUtils.isEmpty(biz)) {
            LogUtils.e("LongLinkSyncServiceImpl", "unregisterBizCallback: [ biz=null ]");
            return;
        }
        SyncRegisterManagerFactory.getSyncRegisterManager(appName).unregisterBizCallback(biz);
    }

    @Override
    public void unregisterBiz(String biz) {
    }

    @Override
    public void unregisterSyncStateCallback(ISyncStateCallback callback) {
        SyncStateManager.unregisterCallback(callback);
    }

    @Override
    public void updateBizSyncKey(String userId, String biz, String sKey) {
        // Fills in the main app name. The object-based overload does the same if appName is still
        // empty.
        UpdateBizSyncKeyVo updateBizSyncKeyVO = new UpdateBizSyncKeyVo(userId, biz, sKey, LongLinkAppInfo.getInstance().getMainAppName());
        updateBizSyncKey(updateBizSyncKeyVO);
    }

    @Override
    public void updateBizSyncKey(UpdateBizSyncKeyVo updateBizSyncKeyVO) {
        if (updateBizSyncKeyVO == null) {
            LogUtils.w("LongLinkSyncServiceImpl", "[updateBizSyncKey] updateBizSyncKeyVO is null.");
            return;
        }
        LogUtils.i("LongLinkSyncServiceImpl", "[updateBizSyncKey] " + updateBizSyncKeyVO.toString());

        // All three fields are required; a missing one is logged and no key is changed.
        if (TextUtils.isEmpty(updateBizSyncKeyVO.userId) || TextUtils.isEmpty(updateBizSyncKeyVO.biz) || TextUtils.isEmpty(updateBizSyncKeyVO.sKey)) {
            LogUtils.e("LongLinkSyncServiceImpl", "updateBizSyncKey: [ userId or biz or sKey=null ]");
            return;
        }

        // 设置默认值
        if (TextUtils.isEmpty(updateBizSyncKeyVO.appName)) {
            updateBizSyncKeyVO.appName = LongLinkAppInfo.getInstance().getMainAppName();
        }

        long syncKey = 0;
        try {
            // A non-numeric key such as "abc", or one outside the long range, is logged and
            // dropped without any update.
            syncKey = Long.parseLong(updateBizSyncKeyVO.sKey);
        } catch (NumberFormatException e) {
            LogUtils.e("LongLinkSyncServiceImpl", "updateBizSyncKey: [ NumberFormatException=" + e + " ]");
            return;
        }

        long oldSyncKey = BizSyncKeyManager.getInstance().getSyncKey(updateBizSyncKeyVO.biz, updateBizSyncKeyVO.userId, updateBizSyncKeyVO.appName);
        // Only a strictly larger key replaces the stored one, so keys never go backwards. With 100
        // stored, 99 and 100 are ignored and 101 is saved.
        if (syncKey > oldSyncKey) {
            BizSyncKeyManager.getInstance().setSyncKey(updateBizSyncKeyVO.biz, syncKey, updateBizSyncKeyVO.userId, updateBizSyncKeyVO.appName);
        }
    }

    @Override
    public void reportCommandHandled(SyncCommand syncCommand) {
        LogUtils.i("LongLinkSyncServiceImpl", "reportCommandHandled[ userId=" + syncCommand.userId + " ] [ biz=" + syncCommand.biz + " ] [ id=" + syncCommand.id + " ]");

        // Missing fields record a "handleFailed" monitor event with a trace id built from id and
        // biz, and no ack is sent.
        if (TextUtils.isEmpty(syncCommand.userId) || TextUtils.isEmpty(syncCommand.biz) || TextUtils.isEmpty(syncCommand.id)) {
            LogUtils.e("LongLinkSyncServiceImpl", "reportCommandHandled: [ userId or biz or id=null ]");

            String traceId = SyncFastDiagnose.buildTraceId(syncCommand.id, syncCommand.biz);
            SyncFastDiagnose.doMonitor(
                    "disp",
                    traceId,
                    "handleFailed",
                    "userId",
                    syncCommand.userId);

            return;
        }

        try {

            // id must have at least three comma-separated parts. For "a,7,123", syncNumber is "7"
            // and traceID is "123". Fewer parts throw ArrayIndexOutOfBoundsException, caught
            // below.
            String syncNumber = syncCommand.id.split(",")[1];
            String traceID = syncCommand.id.split(",")[2];

            // cmd维度的ID
            SyncFastDiagnose.addTraceIdAndType(Integer.toString(2003), "cmd");
            SyncFastDiagnose.addParam3(Integer.toString(2003),
                    SyncFastDiagnose.buildTraceId(traceID, syncCommand.biz));

            // The third part of id is used as the new sync key, so it only takes effect when it
            // parses as a long larger than the stored key. If it does not parse, the update is
            // logged and skipped, but the ack is still sent.
            updateBizSyncKey(syncCommand.userId, syncCommand.biz, traceID);
            // Integer.valueOf throws NumberFormatException when the second part is not an int;
            // that is caught below and no ack is sent.
            LinkSyncManager2.getInstance().sendSyncHandledAck2003(syncCommand.biz, Integer.valueOf(syncNumber));

        } catch (Exception e) {
            LogUtils.e("LongLinkSyncServiceImpl", "reportCommandHandled: [ Exception=" + e + " ]");
            // The ".." suffix tells this path apart from the "." used in reportCmdReceived and the
            // bare message in handleMsgReceived, which share code "3106".
            LinkSyncManager2.getInstance().send4001("" + e + "..", null, null, "3106");
            SyncFastDiagnose.doMonitorByThreadId(null, String.valueOf(e), e.getMessage());
            return;
        }
    }

    @Override
    public void reportCommandHandled(String userId, String biz, String id) {
        // Builds a SyncCommand with the three fields and uses the same validation and ack path.
        reportCommandHandled(new SyncCommand(userId, biz, id));
    }

    @Override
    public void reportMsgReceived(SyncMessage syncMessage) {
        // Both reportMsgReceived overloads end in handleMsgReceived; the string form builds a
        // SyncMessage with sOpcode 0 first.
        handleMsgReceived(syncMessage);
    }

    @Override
    public void reportMsgReceived(String userId, String biz, String id) {
        reportMsg(userId, biz, id);

    }

    @Override
    public void reportCmdReceived(SyncCommand syncCommand) {
        LogUtils.i("LongLinkSyncServiceImpl", "reportCmdReceived:  [ userId=" + syncCommand.userId + " ] [ biz=" + syncCommand.biz + " ] [ id=" + syncCommand.id + " ]");
        // Same required fields as reportCommandHandled, but this path records a "fail" event
        // instead of "handleFailed".
        if (TextUtils.isEmpty(syncCommand.userId) || TextUtils.isEmpty(syncCommand.biz) || TextUtils.isEmpty(syncCommand.id)) {
            LogUtils.e("LongLinkSyncServiceImpl", "reportCmdReceived: [ userId or biz or id=null ]");

            String traceId = SyncFastDiagnose.buildTraceId(syncCommand.id, syncCommand.biz);
            SyncFastDiagnose.doMonitor(
                    "disp",
                    traceId,
                    "fail",
                    "userId",
                    syncCommand.userId);

            return;
        }
        try {

            // Only dispatches to the business; no ack is sent here. The 2003 ack comes from
            // reportCommandHandled.
            BizUnregistrar.dispatchCommand(syncCommand);

        } catch (Exception e) {
            LogUtils.e("LongLinkSyncServiceImpl", "bizReportCmdReceived: [ Exception=" + e + " ]");
            LinkSyncManager2.getInstance().send4001("" + e + ".", null, null, "3106");

            String[] ids = syncCommand.id.split(",");
            // The third part is used when there is one, otherwise the first. For example, "x,y,z"
            // gives "z" and "x,y" gives "x", while the message path uses the second part.
            String resultTraceId = ids.length > 2 ? ids[2] : ids[0];
            String traceId = SyncFastDiagnose.buildTraceId(resultTraceId, syncCommand.biz);
            SyncFastDiagnose.doMonitor(
                    "disp",
                    traceId,
                    "fail",
                    String.valueOf(e),
                    e.getMessage());
            return;
        }
    }

    @Override
    public void reportCmdReceived(String userId, String biz, String id) {
        // Fields are set one by one on a new SyncCommand, and the object form then does all the
        // validation.
        SyncCommand syncCommand = new SyncCommand();
        syncCommand.userId = userId;
        syncCommand.biz = biz;
        syncCommand.id = id;

        reportCmdReceived(syncCommand);
    }

    @Override
    public void appToBackground() {
        // Passes the app going to the background on to the link event handler as a user-leave-hint
        // event.
        LongLinkEventHandle.getInstance().frameworkActivityUserleavehint();
    }

    @Override
    public void appToForeground() {
        LongLinkEventHandle.getInstance().appBackToForeground();
    }

    @Override
    public <K> String sendSyncMsgWithResponse(SyncUpMessage syncMessage,ISyncUpResp<K> callback) {
        LogUtils.i("LongLinkSyncServiceImpl", "sendSyncMsgWithResponse");
        if (syncMessage == null) {
            return null;
        }
        // A null message returns null. Otherwise the response callback is passed through unchanged
        // with its type parameter K.
        return SyncUplinkHandler.getInstance().sendSyncUplinkMsgWithResponse(syncMessage, callback);
    }

    @Override
    public void updateUserInfo(String userId, String appName) {
        // The user and app name go straight to the link event handler and are not validated here.
        LongLinkEventHandle.getInstance().setUserInfo(userId, appName);
    }

    @Override
    public boolean isConnected() {
        // Same result as getLinkState, including its log line.
        return getLinkState();
    }

    @Override
    public boolean getLinkState() {
        LinkState linkState = LinkManager.getImpl().getLinkState();
        LogUtils.i("LongLinkSyncServiceImpl", "getLinkState = " + linkState.toString());
        // Only CONNECTED counts as true; every other LinkState value returns false.
        return linkState == LinkState.CONNECTED;
    }

    /**
     * Static and uses no instance state, so it works the same whether or not initialize has run.
     */
    private static void handleMsgReceived(final SyncMessage syncMessage) {
        if (syncMessage == null) {
            LogUtils.i("LongLinkSyncServiceImpl", "[handleMsgReceived] msy maybe null, so return.");
            return;
        }

        LogUtils.i("LongLinkSyncServiceImpl",
                "[handleMsgReceived]  [ userId=" + syncMessage.userId + " ] [ biz=" + syncMessage.biz + " ] [ id=" + syncMessage.id + " ] " + "[sOpcode="
                + syncMessage.sOpcode + "]");

        // 校验参数
        if (TextUtils.isEmpty(syncMessage.userId) || TextUtils.isEmpty(syncMessage.biz) || TextUtils.isEmpty(syncMessage.id)) {
            LogUtils.e("LongLinkSyncServiceImpl", "reportMsgReceived: [ userId or biz or id=null ]");

            String traceId = SyncFastDiagnose.buildTraceId(syncMessage.id, syncMessage.biz);
            SyncFastDiagnose.doMonitor(
                    "disp",
                    traceId,
                    "fail",
                    "userId",
                    syncMessage.userId);
            return;
        }

        try {
            //分发消息到业务方
            BizUnregistrar.dispatchMessage(syncMessage);
        } catch (Exception e) {
            LogUtils.e("LongLinkSyncServiceImpl", "[handleMsgReceived] [ Exception=" + e + " ]");
            // Reported with code "3106" and no suffix, unlike the command paths.
            LinkSyncManager2.getInstance().send4001("" + e, null, null, "3106");

            String[] ids = syncMessage.id.split(",");
            // 有第二段时用第二段，否则用第一段
            String resultTraceId = "";
            // For example, "a,b,c" gives "b", while "a" with no comma gives a one-element array
            // and so "a". id is non-empty here, so ids[0] always exists.
            if (ids.length > 1) {
                resultTraceId = ids[1];
            } else {
                resultTraceId = ids[0];
            }
            String traceId = SyncFastDiagnose.buildTraceId(resultTraceId, syncMessage.biz);
            SyncFastDiagnose.doMonitor(
                    "disp",
                    traceId,
                    "fail",
                    String.valueOf(e),
                    e.getMessage());
        }
    }

    /**
     * Runs on the SyncExecuteTask thread after reportBizRequest's checks, so biz, key and
     * timestamp are already non-empty here.
     */
    private static void sendBizRequest(SyncReportBizRequest syncReportBizRequest) {
        ProtoSyncOpCode4011 data4011 = new ProtoSyncOpCode4011();

        data4011.biz_type = syncReportBizRequest.biz;
        data4011.client_local_time = syncReportBizRequest.timestamp;
        data4011.key = syncReportBizRequest.key;
        data4011.version = syncReportBizRequest.version;
        data4011.app_name = syncReportBizRequest.appName;

        // Uses the main app name when the request carries none.
        if (TextUtils.isEmpty(data4011.app_name)) {
            data4011.app_name = LongLinkAppInfo.getInstance().getMainAppName();
        }

        // Serialized once with op code 4011; the same bytes go to whichever helper matches the
        // link type.
        byte[] data = SyncPacketSerializer.serialize(data4011, 4011);
        LogUtils.d("LongLinkSyncServiceImpl", "reportBizRequest data: " + data4011.toString());

        // MMTP links send through LinkServiceManagerHelper2, and every other link type sends
        // through LinkServiceManagerHelper.
        if (LinkManager.getImpl().getLinkType() == LinkType.MMTP) {
            LinkServiceManagerHelper2.getInstance().sendPacketUplinkSync(data);

        } else {
            LinkServiceManagerHelper.getInstance().sendPacketUplinkSync(data);
        }
    }

    /**
     * 消息上报
     * biz,userId,id
     */
    private static void reportMsg(String userId, String biz, String id) {
        // Builds a message with sOpcode 0 from the three strings so it can use the same checks and
        // dispatch as reportMsgReceived(SyncMessage).
        final SyncMessage syncMessage = new SyncMessage();
        syncMessage.userId = userId;
        syncMessage.biz = biz;
        syncMessage.id = id;
        syncMessage.sOpcode = 0;

        handleMsgReceived(syncMessage);
    }
}
