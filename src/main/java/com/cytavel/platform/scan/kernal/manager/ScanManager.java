/*
 * Static registries that connect scan results to whoever should handle them. Observers are
 * registered once into two tables: one keyed by each string from getKeys, the other keyed by the
 * int from getMode. The first observer to claim a key keeps it. A separate table holds the current
 * ScanTask by its id. All access goes through synchronized static methods, and each lookup returns
 * null on a miss instead of throwing. ScanResultHandler reads the task first and falls back to
 * these observers.
 */
package com.cytavel.platform.scan.kernal.manager;

import android.text.TextUtils;

import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.CustomUbtEvent;
import com.cytavel.platform.scan.kernal.whatcher.AbstractScanObserver;
import com.cytavel.publicbundle.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫码注册信息
 * 有两张表
 * <p>
 * 1、scanKey(业务类型key) -》 AbstractScanObserver
 * 注册的 AbstractScanObserver 的观察者，只要通过解析得到 ScanBean#type 即可
 * 2、mode(扫码类型) -》 AbstractScanObserver
 * AbstractScanObserver.getMode() 是扫码类型，只要得到扫码类型，即可取出 AbstractScanObserver
 */
public class ScanManager {

    /**
     * 自动扫码注册器
     */
    private static volatile Map<String, AbstractScanObserver> autoObserverMap = new HashMap<>();

    /**
     * 手动扫码注册器
     */
    private static volatile Map<Integer, AbstractScanObserver> manualObserverMap = new HashMap<>();

    /**
     * 记录该次扫码的任务
     */
    private static volatile Map<String, ScanTask> taskMap = new HashMap<>();

    /**
     * Returns null when no observer was registered for this mode; ScanResultHandler passes a
     * manual check's bike type as the mode.
     */
    public synchronized static AbstractScanObserver getManualObserver(int mode) {
        if (manualObserverMap != null) {
            if (manualObserverMap.containsKey(mode)) {
                return manualObserverMap.get(mode);
            }
        }
        return null;
    }

    /**
     * A null or empty type returns null without touching the map.
     */
    public synchronized static AbstractScanObserver getAutoObserver(String type) {
        if (!TextUtils.isEmpty(type) && autoObserverMap != null) {
            if (autoObserverMap.containsKey(type)) {
                return autoObserverMap.get(type);
            }
        }
        return null;
    }

    /**
     * Clears every earlier task before adding, so at most one task is held at a time, and any
     * older task id then resolves to null in getTask. A null task just leaves the map empty. An
     * exception is sent as a tracking event and swallowed.
     */
    public static synchronized void registerTask(ScanTask task) {
        try {
            //避免业务情况下，task没有解注册
            if (taskMap != null && taskMap.size() > 0) {
                taskMap.clear();
            }
            if (task != null && !taskMap.containsKey(task.getTaskId())) {
                taskMap.put(task.getTaskId(), task);
            }
        } catch (Exception e) {
            HiUBT.getInstance().trackEvent(new CustomUbtEvent("ScanManager: register_scanTaskMap:" + e.getMessage(), "scan_exception"));
            e.printStackTrace();
        }
    }

    /**
     * Registers the observer into both tables; each half returns silently on a null observer.
     */
    public static synchronized void registerObserver(AbstractScanObserver observer) {
        registerAutoScan(observer);
        registerManualScan(observer);
    }

    public static synchronized ScanTask getTask(String taskId) {
        if (!TextUtils.isEmpty(taskId) && taskMap != null) {
            if (taskMap.containsKey(taskId)) {
                return taskMap.get(taskId);
            }
        }
        return null;
    }

    /**
     * Each key maps to the first observer that claimed it. If two observers both list a key, the
     * first stays and the second is only logged. A null or empty key array registers nothing, and
     * an exception from getKeys is tracked and swallowed.
     */
    private static synchronized void registerAutoScan(AbstractScanObserver observer) {
        if (observer == null) return;
        try {
            String[] extraKeys = observer.getKeys();
            if (extraKeys != null && extraKeys.length > 0) {
                for (String key : extraKeys) {
                    if (!autoObserverMap.containsKey(key)) {
                        autoObserverMap.put(key, observer);
                    } else {
                        Logger.errorTagged("scan", "the key already registed, error Key:" + key);
                    }
                }
            }
        } catch (Exception e) {
            HiUBT.getInstance().trackEvent(new CustomUbtEvent("ScanManager: registerAutoScan:" + e.getMessage(), "scan_exception"));
            Logger.debugWithThrowable("scan", e);
        }
    }

    /**
     * One entry per mode: the first registration wins and a duplicate is only logged.
     */
    private static synchronized void registerManualScan(AbstractScanObserver observer) {
        if (observer == null) return;
        try {
            int key = observer.getMode();
            if (!manualObserverMap.containsKey(key)) {
                manualObserverMap.put(key, observer);
            } else {
                Logger.errorTagged("scan", "the key already registed, error Key:" + key);
            }
        } catch (Exception e) {
            HiUBT.getInstance().trackEvent(new CustomUbtEvent("ScanManager: registerManualScan:" + e.getMessage(), "scan_exception"));
            Logger.debugWithThrowable("scan", e);
        }
    }

    /**
     * Ignores an empty id and any id that is not held.
     */
    public static synchronized void unregisterTask(String taskId) {
        if (!TextUtils.isEmpty(taskId) && taskMap != null) {
            if (taskMap.containsKey(taskId)) {
                taskMap.remove(taskId);
            }
        }
    }

}
