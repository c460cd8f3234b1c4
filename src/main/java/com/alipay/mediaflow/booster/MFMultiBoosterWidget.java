/*
 * Turns on a hardware boost through MultiBoostService while players are active, gated by a config
 * value read per player core. startBoost marks the instance as started and asks for permission.
 * When permission is granted, the callback raises a play count shared by all instances, and the
 * first player begins hardware acceleration. endBoost cancels this instance's thread priorities
 * and lowers the count, ending acceleration once no player remains. Per-instance state is guarded
 * by the instance lock, and the shared count and flag by the class lock.
 */
package com.alipay.mediaflow.booster;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.aomp.dynamic.loader.api.MultiBoostService;

import java.util.HashSet;
import java.util.Set;

public class MFMultiBoosterWidget {

    private static String TAG = "MFMultiBooster";

    private Object player;
    MultiBoostService multiBoostService;
    private MultiBoostService.OnPermissionListener permissionListener;
    /**
     * Ids of threads raised by requestCurrentThreadPriority, kept so endBoost can cancel each one.
     */
    private Set<Long> threadIdSet = new HashSet<>();
    private static int STATE_INIT = 0;
    private static int STATE_START = 1;
    private static int STATE_END = -1;
    private int state = STATE_INIT;
    /**
     * Shared by all instances: true from the first granted startBoost until the play count falls
     * back to zero.
     */
    private static boolean hasStartBoost = false;
    private boolean openThreadBooster;//是否开启线程加速，默认只开启硬件加速
    private boolean openMultiBooster;
    private boolean openIOBoost;
    private static int playCount = 0;


    public MFMultiBoosterWidget(Context context, Object player, String playerCore) {
        this(context, player, playerCore, true);
    }

    public MFMultiBoosterWidget(Context context, Object player, String playerCore, boolean openIOBoost) {
        // For example, playerCore " abc " gives the key "mf_multi_booster_open_abc"; a missing
        // value counts as "close".
        String booster = TextUtils.isEmpty(playerCore) ? "mf_multi_booster_open"
                : "mf_multi_booster_open_" + playerCore.trim();
        String boosterVal = ConfigUtils.getConfigWithDefaultValue(booster, "close");
        // Any value other than "close" turns on the hardware boost; only "thread" also turns on
        // per-thread priority.
        openMultiBooster = !"close".equals(boosterVal);
        openThreadBooster = "thread".equals(boosterVal);
        LogProxy.i(TAG, "MFMultiBoosterWidget, openMultiBooster=" + openMultiBooster + " context="
                + context + ", player=" + player + ", playerCore=" + playerCore + ", openIOBoost=" + openIOBoost);
        if (openMultiBooster) {
            multiBoostService = (MultiBoostService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(MultiBoostService.class.getName());
            // Without the service the booster is turned off and no listener is made, so every
            // public method returns early.
            if (multiBoostService == null) {
                openMultiBooster = false;
                LogProxy.e(TAG, "MFMultiBoosterWidget, multiBoostService is null.");
                return;
            }
            multiBoostService.setApiContext(context, "BeeVideoPlayer");
            this.player = player;
            this.openIOBoost = openIOBoost;
            permissionListener = new MultiBoostService.OnPermissionListener() {
                @Override
                public void onPermissionResult(boolean success) {
                    onPermissionResultCallback(success);
                }
            };
        }
    }

    private void onPermissionResultCallback(boolean success) {
        LogProxy.i(TAG, "onPermissionResult, success=" + success + ", state=" + state
                + ", playCount=" + playCount + ", hasStartBoost=" + hasStartBoost
                + ", player=" + player);
        // A denied permission, or a result that arrives after endBoost has left STATE_START, turns
        // the booster off for this instance only.
        if (!success || state != STATE_START) {
            openMultiBooster = false;
            return;
        }
        synchronized (MFMultiBoosterWidget.class) {
            // Each granted instance adds one to the count, but only the first begins acceleration.
            playCount++;
            if (!hasStartBoost) {
                multiBoostService.beginHardwareAccelerated(1);
                hasStartBoost = true;
            }
        }
    }

    public void endBoost() {
        if (!openMultiBooster) {
            return;
        }
        synchronized (this) {
            LogProxy.i(TAG, "endBoost, state=" + state + ", playCount=" + playCount
                    + ", hasStartBoost=" + hasStartBoost + ", threadIdSet=" + threadIdSet
                    + ", player=" + player);
            // Makes repeated endBoost calls no-ops, so this instance lowers the shared count at
            // most once per start.
            if (state == STATE_END) {
                return;
            }
            state = STATE_END;
            if (!threadIdSet.isEmpty()) {
                for (long tid : threadIdSet) {
                    multiBoostService.cancelThreadPriority(tid);
                }
                threadIdSet.clear();
            }
        }
        synchronized (MFMultiBoosterWidget.class) {
            // The count drops only while acceleration is on. For example, two started players give
            // a count of 2; the first endBoost leaves 1 and the boost stays on, and the second
            // reaches 0 and ends it.
            if (hasStartBoost) {
                playCount--;
                if (playCount <= 0) {
                    multiBoostService.endHardwareAccelerated(1);
                    hasStartBoost = false;
                }
            }
        }
    }

    public boolean isOpenThreadBooster() {
        return openThreadBooster;
    }

    public void release() {
        if (!openMultiBooster) {
            return;
        }
        if (state == STATE_START) {
            endBoost();
        }
    }

    public void requestCurrentThreadPriority() {
        if (!openMultiBooster || !openThreadBooster) {
            return;
        }
        synchronized (this) {
            // Priority is requested only after acceleration has begun, and each thread id is
            // requested once.
            if (state != STATE_START || !hasStartBoost) {
                return;
            }
            long tid = Process.myTid();
            LogProxy.i(TAG, "requestCurrentThreadPriority, threadId=" + tid
                    + ", playCount=" + playCount + ", player=" + player);
            if (!threadIdSet.contains(tid)) {
                threadIdSet.add(tid);
                multiBoostService.requestThreadPriority(tid);
            }
        }
    }

    public void startBoost() {
        if (!openMultiBooster) {
            return;
        }
        synchronized (this) {
            LogProxy.i(TAG, "startBoost, state=" + state + ", playCount=" + playCount
                    + ", hasStartBoost=" + hasStartBoost
                    + ", player=" + player);
            if (state == STATE_START) {
                return;
            }
            state = STATE_START;
        }
        // Runs outside the instance lock; the answer comes through permissionListener, which still
        // needs state to be STATE_START when it arrives.
        multiBoostService.checkPermission(permissionListener);
    }
}
