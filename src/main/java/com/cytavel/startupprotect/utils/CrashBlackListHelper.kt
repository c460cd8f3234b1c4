/*
 * Decides whether a startup crash should be reported by matching its message against a fixed set
 * of substrings and a list stored as JSON under BLACKLIST_KEY in the protection manager's storage.
 * shouldReport checks the fixed entries first, then loads and parses the stored list again on
 * every call. A match in either list suppresses reporting.
 */
package com.cytavel.startupprotect.utils

import com.cytavel.publicbundle.utils.JsonUtils
import com.cytavel.startupprotect.protection.StartupProtectionManager
import com.cytavel.startupprotect.protection.StartupProtectionTracer

object CrashBlackListHelper {

    const val BLACKLIST_KEY = "STARTUP_CRASH_BLACKLIST"

    private fun getDefaultBlacklist(): List<String> {
        val list = mutableListOf<String>()
        list.add("Maximum limit of concurrent alarms 500 reached for uid")
        list.add("Failed to allocate")
        list.add("dalvik.system.PathClassLoader[DexPathList")
        return list
    }

    private fun loadRemoteBlacklist(): List<String> {
        val json = StartupProtectionManager.getSpHandle().getString(BLACKLIST_KEY)
        val list = mutableListOf<String>()
        if (!json.isNullOrBlank()) {
            try {
                // If parsing throws, the error is only traced and the stored list counts as empty,
                // so only the fixed entries apply.
                val jsonList = JsonUtils.jsonToList(json, String::class.java)
                if (!jsonList.isNullOrEmpty()) {
                    list.addAll(jsonList)
                }
            } catch (e: Exception) {
                StartupProtectionTracer.trackCommonError(e.message)
            }
        }
        return list
    }

    fun shouldReport(e: Throwable?): Boolean {
        for (value in getDefaultBlacklist()) {
            // A null throwable or a null message never matches any entry, so it is always
            // reported.
            if (true == e?.message?.contains(value)) {
                return false
            }
        }

        // Remote entries come from JSON and may contain nulls
        for (value in loadRemoteBlacklist()) {
            if (!value.isNullOrBlank() && true == e?.message?.contains(value)) {
                return false
            }
        }

        return true
    }
}
