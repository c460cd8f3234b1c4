/*
 * Holds the startup-optimization switches and the task that sets the main one from an A/B test
 * result. The companion exposes key names plus boolean getters and setters on the "startup_opt"
 * preference store, each getter defaulting to false. run() reads the cached A/B result and stores
 * whether this device got the given version under getStartupOptimizeKey().
 */
package com.cytavel.atlas.application.task.taskHub

import android.content.Context
import android.util.Log
import com.cytavel.abtest.core.CytaVelAbTest
import com.cytavel.atlas.application.task.AbTestTask
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.startup.task.Task
import java.util.Collections

class StartupOptGrayTask(private val context: Context) : Task() {

    companion object {
        private const val KEY_ANNOTATION_SERVICE_LOADER_ON = "app_load_annotation_with_service_load"
        private const val KEY_STARTUP_OPTIMIZE_ON = "app_startup_optimize_v2_on"
        private const val KEY_SPIT_MODULE_INIT_TASK = "app_startup_optimize_split_module_task"
        private const val KEY_HOME_PRELOAD_ON = "app_home_preload_on"
        private const val KEY_ENVIRONMENT_OPT_ON = "app_environment_opt_on"
        private const val KEY_OAID_CACHE_ON = "app_oaid_cache_enable"
        private const val KEY_670_OPT_ON = "app_startup_optimize_670_on"
        private const val KEY_616_OPT_ON_ = "app_startup_optimize_eco_network_on"
        private const val KEY_680_OPT_ON = "app_startup_optimize_680_on"
        /**
         * Every accessor below goes through this handle, so they all share the one store named
         * "startup_opt".
         */
        fun getSpHandle(context: Context): SPHandle {
            return SPHandle.getInstance(context, "startup_opt")
        }

        fun isOaidCacheEnabled(context: Context): Boolean {
            return getSpHandle(context).getBoolean(getOaidCacheKey(), false)
        }

        fun setOaidCacheEnabled(context: Context, enabled: Boolean) {
            getSpHandle(context).putBoolean2(getOaidCacheKey(), enabled)
        }

        fun getOaidCacheKey(): String {
            return KEY_OAID_CACHE_ON
        }

        fun isHomePreloadEnabled(context: Context): Boolean {
            return getSpHandle(context).getBoolean(getHomePreloadKey(), false)
        }

        fun setHomePreloadEnabled(context: Context, enabled: Boolean) {
            getSpHandle(context).putBoolean2(getHomePreloadKey(), enabled)
        }

        fun getHomePreloadKey(): String {
            return KEY_HOME_PRELOAD_ON
        }

        fun isEnvironmentOptEnabled(context: Context): Boolean {
            return getSpHandle(context).getBoolean(getEnvironmentOptKey(), false)
        }

        fun setEnvironmentOptEnabled(context: Context, enabled: Boolean) {
            getSpHandle(context).putBoolean2(getEnvironmentOptKey(), enabled)
        }

        fun getEnvironmentOptKey(): String {
            return KEY_ENVIRONMENT_OPT_ON
        }

        /**
         * This key and the ones after it are exposed only by name; apart from the 616 key, this
         * class has no setter or getter for their values.
         */
        fun getAnnotationServiceLoaderKey(): String {
            return KEY_ANNOTATION_SERVICE_LOADER_ON
        }

        fun getSplitModuleInitTaskKey(): String {
            return KEY_SPIT_MODULE_INIT_TASK
        }

        fun get670OptKey(): String {
            return KEY_670_OPT_ON
        }

        fun get616OptKey(): String {
            return KEY_616_OPT_ON_
        }

        fun get680OptKey(): String {
            return KEY_680_OPT_ON
        }

        /**
         * The only value setter among the name-only keys; there is no matching reader in this
         * class.
         */
        fun set616OptEnabled(context: Context, enable: Boolean) {
            getSpHandle(context).putBoolean2(get616OptKey(), enable)
        }

        fun getStartupOptimizeKey(): String {
            return KEY_STARTUP_OPTIMIZE_ON
        }
    }

    /**
     * Declares AbTestTask as its only dependency, since run() reads that task's cached result.
     */
    override fun dependsOn(): MutableList<Class<out Task>>? {
        return Collections.singletonList<Class<out Task>>(AbTestTask::class.java)
    }

    override fun run() {
        try {
            // Uses the cached result for the experiment picked by these two ids.
            val abTestResult =
                CytaVelAbTest.defaultInstance
                    .getABTestCacheResultWithId(context, "202111261248429940", "202111261248434433")
            // With no cached result nothing is written, so the value from an earlier start stays
            // in place.
            abTestResult?.let {
                // True only for an exact match; any other version writes false, turning a
                // previously stored true off.
                val enableOptimize = (it.versionID == "202111261248435216")
                Log.d("simply", "启动优化灰度开关:$enableOptimize")
                SPHandle.getInstance(mContext).putBoolean2(getStartupOptimizeKey(), enableOptimize)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

}
