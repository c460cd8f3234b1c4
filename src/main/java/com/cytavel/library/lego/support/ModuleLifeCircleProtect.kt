/*
 * Keeps per-module crash records in a SharedPreferences file named from the page key and uses them
 * to decide which modules to skip. Instances write each record through recordCrash as
 * "count|millis" under a key built from the module key and crash type, and clear the records for
 * types 0 and 2. The companion's getAllIgnoreModules later scans the same file and returns the
 * modules whose count exceeds the configured limit within the last day. reportIgnoredModules then
 * tracks those modules and shows or refreshes one shared warning dialog.
 */
package com.cytavel.library.lego.support

import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import com.cytavel.library.lego.getInitializer
import com.cytavel.library.lego.utils.LegoTrackHelper
import com.cytavel.library.lego.utils.logDefault
import com.cytavel.publicbundle.sp.SPHandle

class ModuleLifeCircleProtect(var context: Context, var moduleKey: String, var moduleName: String?, private val pageKey: String) {
    companion object {

        // 获取一天内连续崩溃次数超过阈值的模块记录
        fun getAllIgnoreModules(context: Context, pageKey: String): HashSet<String>? {
            val moduleSet = HashSet<String>()
            try {
                val sp = context.getSharedPreferences("Lego_${pageKey}_Exception", Context.MODE_PRIVATE)
                val all = sp.all
                // Returns null for an empty file or on any exception, but an empty set when
                // records exist and none qualify.
                if (all == null || all.isEmpty()) return null
                all.forEach { (s, t) ->
                    if (s.isNullOrEmpty()) return@forEach
                    // Non-string values are skipped. For a value "4|t" with a limit of 3, the
                    // module is kept only while t is under 24 hours old. A malformed count parses
                    // to 0 and never qualifies, and a malformed time parses to 0 and counts as
                    // expired.
                    val value = t as? String ?: return@forEach
                    val split = value.split(SEPARATOR)
                    val exceptionCount = parseCrashCount(split)
                    val transTime = parseCrashTime(split)
                    if (exceptionCount > getMaxErrorLimit() && System.currentTimeMillis() - transTime < ONE_DAY_MILLIS) {
                        // Drops the final character, the single-digit crash type, so the key
                        // "banner_Exception2" adds "banner_Exception".
                        val module = s.substring(0, s.length - 1)
                        moduleSet.add(module)
                    }
                }
            } catch (e: Exception) {
                logDefault("-getAllIgnoreModules-异常", e.message)
                return null
            }
            return moduleSet
        }

        /**
         * Cached limit, where 0 means the limit has not been read yet.
         */
        private var errorLimit = 0
        private const val NO_LIMIT = Int.MAX_VALUE

        //获取阈值，未配置或非正数时不限制
        private fun getMaxErrorLimit(): Int {
            if(errorLimit>0)return errorLimit
            // The config is read only once, because errorLimit always ends up positive
            // (non-positive values become Int.MAX_VALUE). Later calls return the cached value even
            // if the parameter changes.
            errorLimit = getMaxCrashLimitConfig()
            errorLimit = if(errorLimit<=0) Int.MAX_VALUE else errorLimit
            return errorLimit
        }

        // 尝试从组件接口获取最大崩溃容忍次数
        private fun getMaxCrashLimitConfig(): Int {
            // A missing or non-string parameter, or text that is not an int, yields NO_LIMIT; for
            // example "5" gives 5.
            val errorLimitStr = getInitializer()?.getParam("Lego_module_continuous_error_limit") as? String ?: ""
            if (errorLimitStr.isEmpty()) return NO_LIMIT

            return try {errorLimitStr.toInt()}catch (e: Exception){ NO_LIMIT}
        }

        // 记录中的崩溃次数，解析失败时为 0
        private fun parseCrashCount(params: List<String>): Int {
            if (params.isEmpty()) return 0
            return try { params[0].toInt() } catch (e: Exception) { 0 }
        }

        // 记录中的崩溃时间，解析失败时为 0
        private fun parseCrashTime(params: List<String>): Long {
            if (params.isEmpty() || params.size < 2) return 0L
            return try { params[1].toLong() } catch (e: Exception) { 0L }
        }

        fun reportIgnoredModules(context: Context, ignoreMsg: HashSet<String>?) {
            if (ignoreMsg.isNullOrEmpty()) return
            // Appends ";" after each name, so {"a","b"} can give "a;b;". The same string is both
            // tracked and shown.
            val sb = StringBuilder()
            ignoreMsg.forEach {
                sb.append(it).append(";")
            }
            val ignoreModuleList = sb.toString()
            val map = LinkedHashMap<String, String>()
            map["modules"] = ignoreModuleList
            LegoTrackHelper.trackPlatformEvent("LegoIgnoredModule", map)
            showDowngradeDialog(context, ignoreModuleList)
        }


        private const val SEPARATOR = "|"
        private const val ONE_DAY_MILLIS = 24 * 60 * 60 * 1000
        private const val ONE_HOUR_MILLIS = 60 * 60 * 1000
        /**
         * The message last acknowledged with the dialog's button; an identical message is not
         * shown again.
         */
        private var ignoredModules: String? = null
        /**
         * The single dialog shared across calls, cleared by its own dismiss listener.
         */
        private var downgradeDialog: AlertDialog? = null
        private fun showDowngradeDialog(context: Context, ignoreMsg: String) {
            if (ignoreMsg == ignoredModules) return
            val current = downgradeDialog
            // Compares the base context of the dialog's context wrapper. A new dialog is built
            // when the old one is gone, hidden or tied to another context.
            if (current == null || !current.isShowing || (current.context as? ContextWrapper)?.baseContext !== context) {
                // One dialog is reused only while it is showing for the same context.
                downgradeDialog = AlertDialog.Builder(context)
                        .setTitle("Lego模块被动降级告警")
                        .setNeutralButton("好的") { dialog, _ ->
                            ignoredModules = ignoreMsg
                            dialog.dismiss()
                        }
                        .setOnDismissListener { if (downgradeDialog === it) downgradeDialog = null }
                        .create()
            }
            // The message is set on every call, so a dialog that is already showing updates to the
            // latest module list instead of stacking.
            downgradeDialog?.apply {
                setMessage("模块${ignoreMsg}因触发连续崩溃, 被本地降级24小时,\n请告知相应开发进行处理 \n errorTag:LegoLego")
                if (!isShowing) show()
            }
        }

        private const val REPEAT_CRASH_TIME_KEY = "KEY_REPEAT_CRASH_TIME"
        private const val CRASH_TYPE_ERROR = 3
    }

    /**
     * The same file that getAllIgnoreModules scans, fetched anew on each access.
     */
    private val preferences: SharedPreferences
        get() = context.getSharedPreferences("Lego_${pageKey}_Exception", Context.MODE_PRIVATE)

    /**
     * A handle named "pageKey~moduleKey", created on each access.
     */
    val storage: SPHandle
        get() = SPHandle.newInstance(context, "${pageKey}~${moduleKey}")

    /**
     * The window in milliseconds is the stored hour count (default 12) times 3,600,000, so 12
     * gives 43,200,000.
     */
    private val repeatDuringTime: Float
        get() = context.getSharedPreferences("SP_STARTUP_CRASH", Context.MODE_PRIVATE)
                .getFloat("KEY_REPEAT_DURING_TIME", 12f) * ONE_HOUR_MILLIS

    /**
     * For moduleKey "banner" and type 2 this gives "banner_Exception2"; getAllIgnoreModules relies
     * on the type being the last single character.
     */
    private fun buildExceptionKey(type: Int) = moduleKey+"_Exception"+type

    /**
     * For count 3 this gives "3|" followed by the current epoch milliseconds.
     */
    private fun buildCrashRecord(crashCount: Int) = "$crashCount$SEPARATOR${System.currentTimeMillis()}"

    private fun clearCrashRecord(type: Int){
        val markKey = buildExceptionKey(type)
        // Removes the record only when a non-empty one exists, so clearing an absent type writes
        // nothing.
        val crashTimeRecord = preferences.getString(markKey,"")
        if (crashTimeRecord.isNullOrEmpty())
            return
        preferences.edit().remove(markKey).apply()
    }
    /**
     * 距上次记录超过间隔时间时记录当前时间并返回 true
     */
    private fun isRepeatingCrash(): Boolean{
        // Checking also writes the current time. Two calls within the window therefore return
        // true, then false.
        val lastTime = storage.getLong(REPEAT_CRASH_TIME_KEY, 0)
        return if (lastTime == 0L || (System.currentTimeMillis() - lastTime) > repeatDuringTime){
            storage.putLong2(REPEAT_CRASH_TIME_KEY, System.currentTimeMillis())
            true
        } else {
            false
        }
    }

    private fun trackContinuousError(errorCount: Int, type: Int,markData: String) {
        val map = HashMap<String, String>()
        map["errorCount"] = errorCount.toString()
        map["pageKey"] = pageKey
        map["moduleKey"] = moduleKey
        map["type"] = type.toString()
        map["markData"] = markData
        map["moduleName"] = "$moduleName"
        // Calling isRepeatingCrash here stamps the time, so status "1" is sent at most once per
        // window for this page and module.
        map["status"] = if (isRepeatingCrash()) "1" else "0"
        LegoTrackHelper.trackPoint("lego_module_continuous_error", "platform_lego", map)
    }

    /**
     * 模块连续崩溃容错
     */
    fun recordCrash(type: Int, exception: Exception?, markData:String? = ""){
        val markKey = buildExceptionKey(type)
        val crashTimeRecord = preferences.getString(markKey,"")
        // The first crash of a type is only stored, not tracked.
        if (crashTimeRecord.isNullOrEmpty()){
            val builder = buildCrashRecord(1)
            preferences.edit().putString(markKey, builder).apply()
            return
        }
        val params = crashTimeRecord.split(SEPARATOR)
        val lastCount = parseCrashCount(params)
        val lastMillis = parseCrashTime(params)
        // The window is measured from the previous crash, and each crash rewrites that time. For
        // example, "2|t" with t one hour ago becomes "3|now". A record older than a day, or one
        // with an unparseable time, restarts at 1.
        val nextCount =
                if (System.currentTimeMillis() - lastMillis < ONE_DAY_MILLIS) lastCount + 1
                else 1
        val builder = buildCrashRecord(nextCount)
        preferences.edit().putString(markKey, builder).apply()
        // A null markData becomes empty, and a null exception appends the text "null".
        trackContinuousError(nextCount,type,(markData ?: "") + ", ${exception?.message}")
    }

    /**
     * 清除类型 0 的崩溃记录
     */
    fun clearStartupCrash() {
        clearCrashRecord(0)
    }


    /**
     * 清除类型 2 的崩溃记录
     */
    fun clearRepeatedCrash() {
        clearCrashRecord(2)
    }

}
