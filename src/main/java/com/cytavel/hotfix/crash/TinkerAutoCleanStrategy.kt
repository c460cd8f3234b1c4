/*
 * Decides whether a crash should cost the app its patch. It returns RESULT_SECURITY when the full
 * stack trace text names any suspect class-loading error, whatever the timing. It returns
 * RESULT_STARTUP when two crashes each happen within 10 s of a strategy's creation; a marker file
 * kept under a base-APK-version cache directory carries this across launches. Otherwise it returns
 * RESULT_NONE. A delayed main-thread task removes the marker 15 s after creation unless
 * executeRule has run, so a marker only outlives a launch that crashed early.
 */
package com.cytavel.hotfix.crash

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import com.cytavel.hotfix.utils.HelloBaseApkVerUtils
import com.cytavel.hotfix.utils.TinkerManager
import com.tencent.tinker.loader.shareutil.ShareTinkerLog
import java.io.File
import java.io.IOException

class TinkerAutoCleanStrategy() {

    companion object {
        /**
         * 无异常
         */
        const val RESULT_NONE = 0
        /**
         * 因为安全异常进行补丁清除
         */
        const val RESULT_SECURITY = 1
        /**
         * 因为启动异常进行补丁清除
         */
        const val RESULT_STARTUP = 2
        private const val TAG = "Tinker.AutoCleanStrategy"
        const val SEPARATOR = ";"
        const val EXCEPTION_INFO_FILE = "hotfixAuthExceptionInfo"

        /**
         * 检测到异常类型
         */
        private val SUSPECT_EXCEPTIONS = listOf(
            "NoClassDefFoundError",
            "ClassNotFoundException",
            "NoSuchMethodError",
            "NoSuchMethodException"
        )

        /**
         * 应用两次启动时间过短 判断为补丁异常，这里的时间窗口是用启动时的时间创建，而不是某一次崩溃的时间
         */
        private const val STARTUP_WINDOW_MS = 10 * 1000L
    }

    /**
     * Once executeRule sets this, the delayed task leaves the marker file alone.
     */
    private var executing = false

    /**
     * Runs before createdAtMillis is assigned, because initializers run in declaration order; the
     * posted task only runs later.
     */
    init {
        scheduleCleanup()
    }

    private val createdAtMillis = SystemClock.elapsedRealtime()

    /**
     *  如果是启动崩溃
     *  需要依赖基础包的版本号，所以将这个文件放在每一个版本的路径下
     */
    private fun getCrashTimeFile(context: Context): File {
        val version = HelloBaseApkVerUtils
            .getPackageVersionName(context)
        // For example, version 1.2.0 gives cacheDir/patch/1.2.0/startupcrashtime, so a marker left
        // by another base APK version is never seen.
        val root = File(context.cacheDir, "patch/$version").apply { if (!exists()) mkdirs() }
        return File(root, "startupcrashtime")

    }

    //启动一段时间后仍未执行清理规则，删除启动崩溃标记文件
    private fun scheduleCleanup() {
        // Fires 15000 ms after construction (10000 * 3 / 2). A launch that survives that long
        // without a crash clears the marker.
        Handler(Looper.getMainLooper())
            .postDelayed({
                if (executing) return@postDelayed
                val context = TinkerManager
                    .applicationLike?.application ?: return@postDelayed
                getCrashTimeFile(context).apply {
                    if (exists()) delete()
                }
            }, STARTUP_WINDOW_MS * 3 / 2)
    }

    /**
     * 标记已执行清理规则，定时器不再删除启动崩溃标记文件
     * @return RESULT_xxx
     * @see TinkerAutoCleanStrategy.RESULT_NONE
     */
    @Throws(IOException::class)
    fun executeRule(context: Context, ex: Throwable): Int {
        executing = true
        val timeDuration = SystemClock.elapsedRealtime() - createdAtMillis

        ShareTinkerLog.i(TAG, "executeRule timeDuration = $timeDuration")
        val errorInfo = Log.getStackTraceString(ex)
        //检测可疑错误信息
        val suspect = SUSPECT_EXCEPTIONS.any {
            // Case-insensitive substring match over the whole trace text, causes included, so the
            // names also match inside messages.
            errorInfo.contains(it, true)
        }
        when {
            //检测到NoClassDefFoundError等异常
            suspect -> {
                return RESULT_SECURITY
            }
            //启动崩溃
            timeDuration <= STARTUP_WINDOW_MS -> {
                // For example, a crash at 4 s with no marker creates one and returns RESULT_NONE.
                // The next launch crashing at 6 s finds it, deletes it and returns RESULT_STARTUP.
                // A crash after 10 s leaves the marker untouched.
                val crashFile = getCrashTimeFile(context)
                if (crashFile.exists()) {
                    ShareTinkerLog.i(TAG, "executeRule: tinker patch auto cleaned by twice crash")
                    crashFile.delete()
                    return RESULT_STARTUP
                } else {
                    crashFile.createNewFile()
                }
            }
        }
        return RESULT_NONE
    }
}
