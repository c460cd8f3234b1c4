/*
 * Sits in front of the default uncaught-exception handler: each crash is logged, checked for signs
 * that the loaded Tinker patch caused it, and then passed on to the previous handler. handleCrash
 * first needs TinkerManager.applicationLike with an application and a loaded patch. It then asks
 * TinkerAutoCleanStrategy for a verdict. Any verdict other than RESULT_NONE removes the patch and
 * writes the reason to a patch file. Otherwise the cause chain is searched for an Xposed-related
 * IllegalAccessError. A default handler must already be set before construction.
 */
package com.cytavel.hotfix.crash

import android.app.Application
import android.content.Context
import android.os.SystemClock
import com.cytavel.hotfix.utils.TinkerManager
import com.cytavel.hotfix.utils.checkAndMkParentDirs
import com.cytavel.hotfix.utils.newPatchFile
import com.tencent.tinker.entry.ApplicationLike
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals
import com.tencent.tinker.loader.shareutil.ShareTinkerLog

/**
 * 补丁自动清理 最大连续崩溃次数，达到这个数量，就移除补丁
 */
const val MAX_FAST_CRASH_COUNT = 5
private const val TAG = "Tinker.HelloPatchUncaughtExceptionHandler"
/**
 * 判断为Tinker崩溃的窗口
 */
private const val FAST_CRASH_WINDOW_MS=10000L

/**
 * Matched as a substring of an IllegalAccessError message, and only on the Xposed path.
 */
private const val ILLEGAL_ACCESS_MESSAGE = "Class ref in pre-verified class resolved to unexpected implementation"

/**
 * Description: 自定义异常处理
 */
class HelloPatchUncaughtExceptionHandler : Thread.UncaughtExceptionHandler {

    /**
     * Read once at construction; the !! throws NullPointerException if no default handler is set
     * yet.
     */
    private val originalHandler: Thread.UncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()!!

    /**
     * The strategy's startup window starts when this handler is constructed, not when the crash
     * happens.
     */
    private val cleanStrategy = TinkerAutoCleanStrategy()

    /**
     * Does nothing unless a patch is loaded; otherwise the app's other processes are killed, then
     * the patch is removed, then Tinker is disabled through shared preferences.
     */
    private fun cleanTinkerPatch(like: ApplicationLike) {
        if (!TinkerApplicationHelper.isTinkerLoadSuccess(like)) {
            ShareTinkerLog.w(TAG, "tinker is not loaded")
            return
        }
        ShareTinkerInternals.killAllOtherProcess(like.application)
        TinkerApplicationHelper.cleanPatch(like)
        ShareTinkerInternals.setTinkerDisableWithSharedPreferences(like.application)
    }

    private fun handleCrash(e: Throwable) {
        val like = TinkerManager.applicationLike

        if (like?.application == null) {
            ShareTinkerLog.w(TAG, "applicationlike is null")
            return
        }

        if (!TinkerApplicationHelper.isTinkerLoadSuccess(like)) {
            ShareTinkerLog.w(TAG, "tinker is not loaded")
            return
        }
        val application: Application = like!!.application
        // executeRule can create or delete its startup marker file as a side effect, even when it
        // returns RESULT_NONE.
        val ruleResult = cleanStrategy.executeRule(application, e)
        if (ruleResult != TinkerAutoCleanStrategy.RESULT_NONE) {
            ShareTinkerLog.w(TAG, "start auto clean tinker patch")
            cleanTinkerPatch(like)
            // For example a security verdict on a NoClassDefFoundError gives
            // "patch_cleaned_security;java.lang.NoClassDefFoundError: <message>", since the
            // throwable's toString is concatenated after SEPARATOR.
            val result = (if (ruleResult == TinkerAutoCleanStrategy.RESULT_SECURITY) {
                "patch_cleaned_security"
            } else {
                "patch_cleaned_startup"
            }) + TinkerAutoCleanStrategy.SEPARATOR + e
            val file = newPatchFile(like!!.application, TinkerAutoCleanStrategy.EXCEPTION_INFO_FILE)
                .checkAndMkParentDirs()
            // Any earlier record is deleted first, so the file only ever holds the latest cleaning
            // reason.
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            file.writeText(result)

            return
        }

        // The Xposed flag stays set once any throwable in the chain has an XposedBridge frame, so
        // IllegalAccessErrors deeper in the chain are then checked too; this path cleans the patch
        // but writes no record file.
        var happenXposed = false
        var throwable: Throwable? = e
        while (throwable != null) {
            if (!happenXposed) {
                happenXposed = isXposedCrash(throwable)
            }
            if (happenXposed) {
                val noMethodException = (throwable is IllegalAccessError
                        && throwable.message.orEmpty()
                    .contains(ILLEGAL_ACCESS_MESSAGE))
                if (noMethodException) {
                    ShareTinkerLog.e(TAG, "have xposed: just clean tinker")
                    //清除补丁处理
                    cleanTinkerPatch(like)
                    return
                }
            }
            throwable = throwable.cause
        }
    }

    private fun checkFastCrash(): Boolean {
        val like = TinkerManager.applicationLike
        if (like?.application == null) {
            return false
        }
        if (!TinkerApplicationHelper.isTinkerLoadSuccess(like)) {
            return false
        }

        val tinkerFastCrashCount: Int
        val currentVersion: String?
        val duration = SystemClock.elapsedRealtime() - like.applicationStartElapsedTime
        if (duration < FAST_CRASH_WINDOW_MS) {
            currentVersion = TinkerApplicationHelper.getCurrentVersion(like)
            if (ShareTinkerInternals.isNullOrNil(currentVersion)) {
                return false
            }

            val currentVersionChecking = currentVersion!!
            val sp = like.application.getSharedPreferences(
                "tinker_share_config", Context.MODE_MULTI_PROCESS
            )
            tinkerFastCrashCount = sp.getInt(currentVersionChecking, 0) + 1
            if (tinkerFastCrashCount >= MAX_FAST_CRASH_COUNT) {
                TinkerApplicationHelper.cleanPatch(like)
                ShareTinkerLog.e(
                    TAG,
                    "tinker has fast crash more than %d, we just clean patch!",
                    tinkerFastCrashCount
                )
                return true
            } else {
                sp.edit().putInt(currentVersionChecking, tinkerFastCrashCount).commit()
                ShareTinkerLog.e(TAG, "tinker has fast crash %d times", tinkerFastCrashCount)
            }
        }
        return false
    }

    /**
     * Only looks at this throwable's own frames, not its causes, and uses a substring match on the
     * class name.
     */
    private fun isXposedCrash(e: Throwable): Boolean {
        val st = e.stackTrace
        for (element in st) {
            val clazz = element.className
            if (clazz?.contains("de.robv.android.xposed.XposedBridge") == true) {
                return true
            }
        }
        return false
    }

    /**
     * The crash is still forwarded to the original handler after any cleanup, so normal crash
     * handling goes on.
     */
    override fun uncaughtException(thread: Thread, ex: Throwable) {
        ShareTinkerLog.e(TAG, "uncaughtException:" + ex.message)
        handleCrash(ex)
        originalHandler.uncaughtException(thread, ex)
    }
}
