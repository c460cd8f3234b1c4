package com.cytavel.apm.nativemonitor;

/**
 * Hears about a native crash the monitor read back from the native report.
 */
public interface NativeCrashMonitorCallback {

    /**
     * @return true when the crash was handled (stored), so the native report file may be deleted
     */
    boolean onCrashCatch(NativeCrashInfo crashInfo);
}
