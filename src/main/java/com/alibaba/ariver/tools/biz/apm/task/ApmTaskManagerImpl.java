/*
 * Periodically samples memory and CPU usage for the current process on the APM background handler
 * and sends the samples to the tools server. The constructor creates one collector per enabled
 * type. startRecord posts a runnable that re-posts itself; on each tick it asks every collector
 * for a sample, appends it to that type's list, and calls flushToServer. flushToServer snapshots
 * the lists, clears them and dispatches an APM message keyed by the current app id. startRecord,
 * stopRecord, flushToServer and onAppResume each first require RVTools.hasRun and a passing APM
 * config.
 */
package com.alibaba.ariver.tools.biz.apm.task;

import android.app.ActivityManager;
import android.content.Context;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.biz.apm.ApmHandlerHolder;
import com.alibaba.ariver.tools.biz.apm.bean.ApmModel;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.PooledMessage;
import com.alibaba.ariver.tools.utils.RVToolsConfigUtils;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ApmTaskManagerImpl implements IApmTaskManager {

    private List<ApmModel.TYPE> enabledTypes;
    private List<IApmCollect> collectors;
    /**
     * Keyed by type name; the runnable and cleanRecords look lists up here.
     */
    private Map<String, List<ApmModel>> recordsByType;
    private WeakReference<Context> contextRef;
    private Runnable recordRunnable;
    /**
     * Written by callers and read by the runnable on the handler thread. Clearing it stops a tick
     * that is already running from re-posting.
     */
    private volatile boolean recording;
    private int pid = 0;
    /**
     * Delay between ticks, in milliseconds, passed to postDelayed.
     */
    private int samplingInterval = 1000;

    public ApmTaskManagerImpl(Context context) {
        contextRef = new WeakReference<Context>(context);
        enabledTypes = Collections.synchronizedList(new ArrayList<ApmModel.TYPE>());
        collectors = Collections.synchronizedList(new ArrayList<IApmCollect>());
        recordsByType = Collections.synchronizedMap(new HashMap<String, List<ApmModel>>());
        ApmModel.TYPE[] enabledCollectTypes = new ApmModel.TYPE[] {
            ApmModel.TYPE.MEMORY, ApmModel.TYPE.CPU
        };
        for (ApmModel.TYPE type : enabledCollectTypes) {
            IApmCollect collect = createCollector(type);
            if (collect != null) {
                enabledTypes.add(type);
                collectors.add(collect);
                collect.setup();
            }
            // Each type gets a list even when no collector was created for it.
            recordsByType.put(type.getTypeName(), new ArrayList<ApmModel>());
        }
    }

    /**
     * Fallback pid source: it takes the first entry of the running-process list and caches it in
     * pid. It returns 0 when the context is null or the list is empty.
     */
    private int getPid(Context context) {
        if (context == null) {
            return 0;
        }

        if (pid != 0) {
            return pid;
        }

        ActivityManager activityManager
            = (ActivityManager)context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses != null && !runningAppProcesses.isEmpty()) {
            ActivityManager.RunningAppProcessInfo procInfo = runningAppProcesses.get(0);
            pid = procInfo.pid;
        }

        return pid;
    }

    private static IApmCollect createCollector(ApmModel.TYPE type) {
        switch (type) {
            case MEMORY:
                return new MemoryCollector();
            case CPU:
                return new CpuCollector();
            default:
                return null;
        }
    }

    private Map<String, List<ApmModel>> copyRecords() {
        Map<String, List<ApmModel>> apmDataMap = new HashMap<>();
        for (Map.Entry<String, List<ApmModel>> entry : recordsByType.entrySet()) {
            apmDataMap.put(entry.getKey(), new ArrayList<ApmModel>());
            apmDataMap.get(entry.getKey()).addAll(entry.getValue());
        }
        return apmDataMap;
    }

    private void applySampling(JSONObject config) {
        int configSampling = config.getIntValue("sampling");
        // A missing key reads as 0 through fastjson's getIntValue, so a missing or non-positive
        // value leaves the interval unchanged.
        if (configSampling > 0) {
            deriveSampling(configSampling);
        }
    }

    private void deriveSampling(int configSampling) {
        // Values from 1 to 499 are raised to 500; for example, 200 becomes 500 while 2000 stays
        // 2000.
        if (configSampling > 0 && configSampling < 500) {
            configSampling = 500;
        }

        samplingInterval = configSampling;
    }

    private int resolvePid(Context context) {
        int currentPid = android.os.Process.myPid();
        // getPid is consulted only when myPid reports 0.
        return currentPid == 0 ? getPid(context) : currentPid;
    }

    /**
     * Runs on every guarded entry point, so each call re-reads the config and may change
     * samplingInterval as a side effect. The final answer comes from isAllowedByConfig.
     */
    private boolean loadApmConfig() {
        JSONObject apmConfig = RVToolsConfigUtils.getConfigJson("rvtools_config_apm");
        if (apmConfig == null) {
            return false;
        }
        String currentAppId = RVProxy.get(RVToolsManager.class).getCurrentAppId();
        RVToolsConfigUtils.isAllowedByList(apmConfig, currentAppId);
        applySampling(apmConfig);
        return RVToolsConfigUtils.isAllowedByConfig("rvtools_config_apm", currentAppId);
    }

    @Override
    public void setup() {

    }

    @Override
    public void startRecord() {
        if (!RVTools.hasRun() || !loadApmConfig()) {
            return;
        }
        recording = true;
        // The pid is resolved once and captured, so every tick of this recording samples the same
        // process.
        final int recordPid = resolvePid(contextRef.get());
        recordRunnable = new Runnable() {
            @Override
            public void run() {
                Context context = contextRef.get();
                // Returning without re-posting ends the loop once the context is collected or
                // recording is cleared.
                if (context == null || !recording) {
                    return;
                }
                for (IApmCollect collect : collectors) {
                    ApmModel data = collect.getCurrentData(context, recordPid);
                    recordsByType.get(data.getModelType().getTypeName()).add(data);
                    RVLogger.d("RVTools_ApmTaskManager", "startRecord: " + data.toString() + ", pid=" + recordPid);
                }
                flushToServer();
                // samplingInterval is read on every tick, so a sampling change picked up by a
                // later config load applies from the next delay.
                ApmHandlerHolder.getHandler().postDelayed(this, samplingInterval);
            }
        };

        ApmHandlerHolder.getHandler().post(recordRunnable);
    }

    @Override
    public void stopRecord() {
        if (!RVTools.hasRun() || !loadApmConfig()) {
            return;
        }
        recording = false;
        // This removes the pending post, while the cleared flag covers a tick that is already
        // running.
        ApmHandlerHolder.getHandler().removeCallbacks(recordRunnable);
    }

    @Override
    public void tearDown() {
        recording = false;
        cleanRecords();
        ApmHandlerHolder.getHandler().removeCallbacks(recordRunnable);
        // With the runnable cleared, onAppResume will not restart recording until startRecord is
        // called again.
        recordRunnable = null;
    }

    @Override
    public void flushToServer() {
        if (!RVTools.hasRun() || !loadApmConfig()) {
            return;
        }

        RVLogger.d("RVTools_ApmTaskManager", "mApmDataMap: " + recordsByType);
        RVToolsManager currentManager = RVProxy.get(RVToolsManager.class);
        JSONObject appData = new JSONObject();
        // The copy is taken before clearing, so the message holds a snapshot while later ticks
        // fill fresh lists.
        appData.put(currentManager.getCurrentAppId(), copyRecords());
        cleanRecords();
        // send to server
        PooledMessage message = PooledMessage.obtain(MessageType.APM, appData);
        RVLogger.d("RVTools_ApmTaskManager", "resource request: " + message.toJsonString());
        // The records were already cleared above, so when sending is not allowed this batch is not
        // sent.
        if (currentManager.getContext().canSendMessage()) {
            currentManager.dispatchOperationMessage(message);
        }
    }

    @Override
    public void cleanRecords() {
        // Only types that have a collector are cleared.
        for (ApmModel.TYPE type : enabledTypes) {
            List<ApmModel> models = recordsByType.get(type.getTypeName());
            models.clear();
        }
    }

    @Override
    public void onAppResume() {
        // A non-null runnable means startRecord has run before and tearDown has not run since.
        if (RVTools.hasRun() && loadApmConfig() && !recording && recordRunnable != null) {
            startRecord();
        }
    }

    @Override
    public void onAppPause() {
        if (recording) {
            stopRecord();
        }
    }
}
