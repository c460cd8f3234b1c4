/*
 * Registers one native crash callback. When a crash stack trace mentions the HEVC SAO NEON filter,
 * the callback stores a safe-mode flag in shared preferences. On later player selection,
 * PetLivePlayerConfig reads that flag and falls back to the Tencent player.
 */
package com.hello.pet.media.live;

import android.content.Context;

import com.cytavel.apm.nativemonitor.NativeCrashInfo;
import com.cytavel.apm.nativemonitor.NativeCrashMonitor;
import com.cytavel.apm.nativemonitor.NativeCrashMonitorCallback;
import com.cytavel.publicbundle.sp.SPHandle;

/**
 * 安全机制模块
 *
 */
public class PetMediaSecurityMaster implements NativeCrashMonitorCallback {

    public static final PetMediaSecurityMaster INSTANCE = new PetMediaSecurityMaster();
    private Context appContext = null;

    private PetMediaSecurityMaster() {

    }

    /**
     * Only the first call stores the application context and registers the callback, so repeated
     * calls add no duplicate callbacks.
     */
    public void init(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
            NativeCrashMonitor.getInstance().addNativeCrashMonitorCallback(this);
        }
    }

    @Override
    public boolean onCrashCatch(NativeCrashInfo nativeCrashInfo) {
        boolean consume = false;
        String stacktrace = nativeCrashInfo.getNativeStackTrace();
        if (stacktrace.contains("ff_hevc_sao_band_filter_neon")) {
            //hevc sao 闪退
            SPHandle spHandle = SPHandle.getInstance(appContext, "sp_miaowa_shareinfo");
            spHandle.putBoolean2("PET_HELLO_PLAYER_SAFE_CLOSE", true);
        }
        return consume;
    }

}
