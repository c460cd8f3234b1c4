/*
 * Priority 1 action that runs four reporting steps in a fixed order. It caches the NetCacheControl
 * config into shared preferences and records how long that took, reports installed apps, writes
 * the collected startup task timings to an APM custom log, and sends OAID events. The timings are
 * written after the net-cache step has added its entry, so that entry is part of the log. The
 * config, app-list and OAID steps catch their own exceptions, so a failure in one of them does not
 * stop the later steps.
 */
package com.cytavel.atlas.application.task.delaytask;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cytavel.actionqueue.IActionPriority;
import com.cytavel.actionqueue.inter.IActionUpdateConfiguration;
import com.cytavel.apm.matrix.HuskyAPM;
import com.cytavel.configcenterclient.ConfigCenterManager;
import com.cytavel.deviceinfo.DeviceInfoUtil;
import com.cytavel.deviceinfo.callback.GetOAIDCallback;
import com.cytavel.hiubt.AppListUBT;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.BasePointUbtEvent;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.startup.util.TaskUbtBean;
import com.cytavel.startup.util.TaskUbtList;

import java.util.HashMap;
import java.util.List;

public class StartupUbtAction implements IActionPriority, IActionUpdateConfiguration {

    @Override
    public int priority() {
        return 1;
    }

    @Override
    public void asyncUpdateConfiguration(Context context) {
        runNetCacheTask(context);
        traceAllAppInfo(context);
        traceStartupTaskInfo();
        getOaidEventTrack(context);
    }

    private void runNetCacheTask(Context context) {
        long startTime = System.currentTimeMillis();
        updateNetCacheConfig(context);
        // The timing covers both the config read and the preference write, and it is recorded even
        // when updateNetCacheConfig caught an exception.
        long cost = System.currentTimeMillis() - startTime;
        TaskUbtList.getInstance().addTaskUbt("NetCacheTask", String.valueOf(cost), TaskUbtBean.TASK_PHASE_HOMEPAGE_START, "task");
    }

    private void updateNetCacheConfig(Context context) {
        try {
            // The value defaults to true when the Platform module has no NetCacheControl key; any
            // exception skips the preference write.
            boolean isEnable = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform").getBoolean("NetCacheControl", Boolean.valueOf(true));
            SPHandle.getInstance(context).putBoolean2("NetCacheControl", isEnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void traceAllAppInfo(Context context) {
        try {
            // The instance is initialised with the context before getInstance is asked to report;
            // the flag passed in defaults to false when appList_enable is absent.
            AppListUBT.initInstance(context);
            Boolean appListUpload = ConfigCenterManager.getInstanceOrThrow()
                    .getModuleConfigAccessor("Platform")
                    .getBoolean("appList_enable", Boolean.valueOf(false));
            AppListUBT.getInstance(context)
                    .reportInstalledApps(appListUpload.booleanValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void traceStartupTaskInfo() {
        HashMap<String, String> logInfo = new HashMap<>();
        List<TaskUbtBean> launchTaskInfo = TaskUbtList.getInstance().getTaskUbt();
        // The whole list is serialised as JSON and stored as one string under launchTaskInfo.
        String info = new Gson().toJson(launchTaskInfo);
        logInfo.put("launchTaskInfo", info);
        HuskyAPM.saveCustomLog("launch.task.info", logInfo);
    }

    private void getOaidEventTrack(Context context) {
        try {
            // originOaid is read before any refresh, so the callback below compares a fresh OAID
            // against the value just reported.
            boolean isReadOaidCache = DeviceInfoUtil.INSTANCE.getUsingCachedOaid();
            String originOaid = DeviceInfoUtil.INSTANCE.getOaidInfo().getOaid();
            getOaidEventTrace(originOaid, isReadOaidCache);
            // Only a cached OAID triggers a fresh request. The compare event then carries the new
            // oaid and its error code, plus originOaid when the two differ and the cached one is
            // non-empty.
            if (isReadOaidCache) {
                DeviceInfoUtil.INSTANCE.requestOaid(context, new GetOAIDCallback() {
                    @Override
                    public void onGetOAID(String oaid) {
                        BasePointUbtEvent oaidEvent = new BasePointUbtEvent("triggerExpose_oaid_compare", "platform");
                        checkWithOriginOaid(oaid, originOaid, oaidEvent);
                        oaidEvent.putBusinessInfo("oaid", oaid);
                        oaidEvent.putBusinessInfo("oaid_code", DeviceInfoUtil.INSTANCE.getOaidInfo().getErrorCode());
                        HiUBT.getInstance().trackEvent(oaidEvent);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getOaidEventTrace(String oaid, boolean isReadOaidCache) {
        // is_oaid_success is true only for a non-null, non-empty oaid, and only then is the oaid
        // itself attached; the error code and the cache flag are sent in either case.
        boolean isSuccess = !TextUtils.isEmpty(oaid);
        BasePointUbtEvent oaidEvent = new BasePointUbtEvent("triggerExpose_oaid", "platform");
        oaidEvent.putBusinessInfo("is_oaid_success", String.valueOf(isSuccess));
        oaidEvent.putBusinessInfo("from_cache", String.valueOf(isReadOaidCache));
        oaidEvent.putBusinessInfo("oaid_code", DeviceInfoUtil.INSTANCE.getOaidInfo().getErrorCode());
        if (isSuccess) {
            oaidEvent.putBusinessInfo("oaid", oaid);
        }
        HiUBT.getInstance().trackEvent(oaidEvent);
    }

    /**
     * Returns 1 when the values are equal (two nulls count as equal), -1 when they differ and the
     * cached one is null or empty, and 0 otherwise, adding originOaid to the event only in that
     * last case. Example: fresh "b" against cached "a" gives 0 with originOaid "a", while fresh
     * "b" against null gives -1.
     */
    private int checkWithOriginOaid(String oaid, String originOaid, BasePointUbtEvent oaidEvent) {
        int sameOaid = 1;//和上报的oaid相同
        if (!TextUtils.equals(oaid, originOaid)) {
            if (TextUtils.isEmpty(originOaid)) {
                sameOaid = -1;//本地缓存的oaid无数据
            } else {
                sameOaid = 0;//和上报的oaid不相同
                oaidEvent.putBusinessInfo("originOaid", originOaid);
            }
        }
        return sameOaid;
    }
}
