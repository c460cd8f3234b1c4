/*
 * Injects test crashes at chosen startup points, driven by a debug setting stored in shared
 * preferences. The stored DebugCrashInfo is read once per process. Each crashIfTimeType hook calls
 * crash() only when crashTimeType matches its number, and crash() does nothing outside test mode.
 * Before throwing, crash() overwrites the stored setting with defaults, so an injected crash fires
 * on a single launch.
 */
package com.cytavel.startupprotect.mock

import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.publicbundle.utils.JsonUtils
import com.cytavel.startupprotect.protection.DebugCrashInfo
import com.cytavel.startupprotect.protection.StartupProtectionManager

object MockCrashManager {

    private const val SP_FILE_NAME = "SP_STARTUP_CRASH"
    private const val KEY_STARTUP_INFO = "KEY_STARTUP_INFO"
    private const val KEY_DEBUG_INFO = "KEY_STARTUP_DEBUG_INFO"

    /**
     * Lazily loads the stored setting; when parsing yields null, a default instance is used, whose
     * zero fields match no hook or crash type.
     */
    private val debugCrashInfoLazy = lazy {
        getDebugCrashInfo() ?: DebugCrashInfo()
    }

    private val cachedDebugCrashInfo: DebugCrashInfo
        get() = debugCrashInfoLazy.value

    private val spHandle: SPHandle
        get() = SPHandle.getInstance(StartupProtectionManager.getApplication(), SP_FILE_NAME)

    private fun getDebugCrashInfo(): DebugCrashInfo? {
        return JsonUtils.jsonToObject(
            spHandle.getString(KEY_DEBUG_INFO, null), DebugCrashInfo::class.java
        )
    }

    private fun crash() {
        if (!StartupProtectionManager.isTest()) {
            return
        }

        var throwable: Throwable? = null

        // A crash type outside 1–5 leaves throwable null, so nothing is thrown, but the stored
        // setting is still reset.
        when (cachedDebugCrashInfo.crashType) {
            1 -> throwable = NullPointerException("test NullPointerException")
            2 -> throwable = IndexOutOfBoundsException("test IndexOutOfBoundsException")
            3 -> throwable = OutOfMemoryError("test OutOfMemoryError")
            4 -> throwable = ClassNotFoundException("test ClassNotFoundException")
            5 -> throwable = NumberFormatException("test NumberFormatException")
        }

        saveDefaultDebugInfo()

        throwable?.let { throw it }
    }

    fun saveDefaultDebugInfo() {
        spHandle.putString2(KEY_DEBUG_INFO, JsonUtils.objectToJson(DebugCrashInfo()))
    }

    fun crashIfTimeType1() {
        if (cachedDebugCrashInfo.crashTimeType == 1) {
            crash()
        }
    }

    fun crashIfTimeType2() {
        if (cachedDebugCrashInfo.crashTimeType == 2) {
            crash()
        }
    }

    fun crashIfTimeType3() {
        if (cachedDebugCrashInfo.crashTimeType == 3) {
            crash()
        }
    }

    fun crashIfTimeType4() {
        if (cachedDebugCrashInfo.crashTimeType == 4) {
            crash()
        }
    }
}
