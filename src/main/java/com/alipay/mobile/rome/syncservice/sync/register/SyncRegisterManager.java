/*
 * Keeps, for one app, two callback registries keyed by business name: one for delivering downlink
 * messages and one for uplink send results. Registering a downlink callback immediately queues a
 * BizDispatchTask on the dispatch executor under that name. Registering an uplink callback asks
 * SyncUplinkHandler to scan and dispatch for that name. In both cases the callback is stored
 * before that work starts. Unregistering removes the downlink callback, reports an event and
 * passes the name to BizUnregistrar.
 */
package com.alipay.mobile.rome.syncservice.sync.register;

import android.text.TextUtils;

import com.alipay.mobile.rome.longlinkservice.ISyncUpCallback;
import com.alipay.mobile.rome.longlinkservice.IWalletSyncCallback;
import com.alipay.mobile.rome.syncsdk.executor.SyncExecutors;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.common.SyncEventReporter;
import com.alipay.mobile.rome.syncservice.sync.dispatch.BizUnregistrar;
import com.alipay.mobile.rome.syncservice.sync.dispatch.task.BizDispatchTask;
import com.alipay.mobile.rome.syncservice.up.SyncUplinkHandler;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 业务信息注册管理，用于记录注册接收消息回调
 */
public class SyncRegisterManager {
    /**
     * 日志标识
     */
    private static final String LOGTAG = "SyncRegisterManager";
    /**
     * 业务本地消息回调注册表
     */
    private final ConcurrentHashMap<String, IWalletSyncCallback> bizCallbackRegister = new ConcurrentHashMap<String, IWalletSyncCallback>();

    /**
     * 业务上行消息回调注册表
     */
    private final ConcurrentHashMap<String, ISyncUpCallback> bizUpCallbackRegister = new ConcurrentHashMap<String, ISyncUpCallback>();

    /**
     * 所属的appName
     */
    private String appName = "";

    /**
     * 构造方法，凡是appName为""的都是主应用
     */
    public SyncRegisterManager(){
        this("");
    }

    /**
     * 构造方法
     */
    public SyncRegisterManager(String appName) {
        // An empty appName marks the main app's manager, and registry lookups use this value via
        // AppBizRegistry.get.
        this.appName = appName;
    }

    /**
     * 获取业务消息回调
     */
    public IWalletSyncCallback getBizCallback(String bizName){
        // There is no empty-name guard here, so a null bizName makes ConcurrentHashMap.get throw
        // NullPointerException.
        return bizCallbackRegister.get(bizName);
    }

    /**
     * 获取上行回调
     */
    public ISyncUpCallback getBizUpCallback(String bizName) {
        // Null and empty names return null before reaching the map, which would throw on a null
        // key.
        if ( TextUtils.isEmpty(bizName) ) {
            return null;
        }
        return bizUpCallbackRegister.get(bizName);
    }

    /**
     * 判断业务是否存在
     */
    public boolean isBizRegistered(String bizName){
        // The answer comes from AppBizRegistry for this manager's appName, not from whether
        // bizCallbackRegister holds a callback.
        return AppBizRegistry.get(this.appName).isBizRegistered(bizName);
    }

    /**
     * 判断上行业务是否存在
     */
    public boolean isSyncUplinkBizRegistered(String bizName){
        if ( TextUtils.isEmpty(bizName) ) {
            return false;
        }
        return bizUpCallbackRegister.keySet().contains(bizName);
    }

    /**
     * 注册业务消息处理回调
     */
    public void registerBizCallback(String bizName,IWalletSyncCallback wsc){
        //注册回调
        bizCallbackRegister.put(bizName, wsc);
        //立即开启数据库扫描分发
        SyncExecutors.getImpl().getDispatchExecutor().execute(bizName,new BizDispatchTask(bizName));
    }

    /**
     * 注册业务发送回调接口
     */
    public void registerSendCallback(String bizName,ISyncUpCallback usc) {
        LogUtils.d("SyncRegisterManager", "registerBizUpCallback[ biz=" + bizName + ", appName = " + appName + " ]");
        // The log line above runs before this check, so empty names are still logged. A null usc
        // would make the put throw NullPointerException.
        if ( TextUtils.isEmpty(bizName) ) {
            return;
        }
        bizUpCallbackRegister.put(bizName, usc);

        SyncUplinkHandler.getInstance().startScanDatabaseAndDispatch(bizName);
    }


    /**
     * 首先取消注册消息处理回调引用
     * 同时启动业务注销任务
     */
    public void unregisterBizCallback(String bizName){
        // ConcurrentHashMap.remove throws on a null key, so bizName must be non-null. Removing a
        // name that is absent does nothing, but the report and BizUnregistrar still run.
        bizCallbackRegister.remove(bizName);
        SyncEventReporter.report("SYNC_INFO", String.valueOf(System.currentTimeMillis()), "[ " + bizName + " "+appName+ " unregister Callback ]", "");
        BizUnregistrar.unregister(bizName);
    }
}
