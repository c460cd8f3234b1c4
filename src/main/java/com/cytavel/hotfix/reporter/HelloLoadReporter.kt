/*
 * Extends Tinker's default load reporter to record why a patch was cleaned. Failure callbacks
 * store a reason in cleanReason or loadException before delegating to the superclass.
 * checkAndCleanPatch writes whichever one is set to a file when the stored patch belongs to the
 * running app version, and each load result schedules a one-shot retry check.
 */
package com.cytavel.hotfix.reporter

import android.content.Context
import android.os.Looper
import com.cytavel.hotfix.utils.HelloBaseApkVerUtils
import com.cytavel.hotfix.utils.HelloHotFixSpManager
import com.cytavel.hotfix.utils.checkAndMkParentDirs
import com.cytavel.hotfix.utils.newPatchFile
import com.tencent.tinker.lib.reporter.DefaultLoadReporter
import com.tencent.tinker.lib.util.UpgradePatchRetry
import com.tencent.tinker.loader.shareutil.ShareTinkerLog
import java.io.File

private const val TAG = "Tinker.HelloLoadReporter"

class HelloLoadReporter(context: Context?) : DefaultLoadReporter(context) {

    /**
     * Last load exception; when non-null it takes precedence over cleanReason in the written
     * record.
     */
    var loadException: Throwable? = null
    var cleanReason: String = "tinker auto clean event"

    /**
     * The stored patch info is cleared at the end even if writing the record fails, because any
     * exception in that step is caught.
     */
    override fun checkAndCleanPatch() {
        super.checkAndCleanPatch()

        try {
            val patchInfo = HelloHotFixSpManager.getPatchInfo(context)
            if (patchInfo.appVersion == HelloBaseApkVerUtils.getPackageVersionName(context)) {

                // record why the patch of the current app version was cleaned
                val msg = cleanReason
                // Example: with no exception and cleanReason "onLoadFileNotFound" the file holds
                // "patch_cleaned_load;onLoadFileNotFound"; a throwable is written through its
                // toString().
                val exception = loadException ?: msg

                val info = "patch_cleaned_load;$exception"
                // Deleting and recreating the file means it only ever holds the latest record.
                val file = newPatchFile(context, "hotfixAuthExceptionInfo").checkAndMkParentDirs()
                if (file.exists()) {
                    file.delete()
                }
                file.createNewFile()
                file.writeText(info)
            }
        } catch (t: Exception) {
        }

        HelloHotFixSpManager.clearPatchInfo(context)
    }

    override fun onLoadException(e: Throwable?, errorCode: Int) {
        // Set before calling super so it is already in place if the superclass cleans the patch
        // during this call.
        loadException = e
        super.onLoadException(e, errorCode)
    }

    override fun onLoadFileMd5Mismatch(file: File?, fileType: Int) {
        cleanReason = "onLoadFileMd5Mismatch"
        // Cleared so that an exception from an earlier load does not replace this handler's
        // reason; the other failure handlers below follow the same pattern.
        loadException = null
        super.onLoadFileMd5Mismatch(file, fileType)
    }

    override fun onLoadFileNotFound(file: File?, fileType: Int, isDirectory: Boolean) {
        cleanReason = "onLoadFileNotFound"
        loadException = null
        super.onLoadFileNotFound(file, fileType, isDirectory)
    }

    override fun onLoadPackageCheckFail(patchFile: File?, errorCode: Int) {
        cleanReason = "onLoadPackageCheckFail, errorCode=$errorCode"
        loadException = null
        super.onLoadPackageCheckFail(patchFile, errorCode)
    }

    override fun onLoadPatchInfoCorrupted(oldVersion: String?, newVersion: String?, patchInfoFile: File?) {
        cleanReason = "onLoadFileMd5Mismatch, oldVersion= $oldVersion new Version = $newVersion"
        loadException = null
        super.onLoadPatchInfoCorrupted(oldVersion, newVersion, patchInfoFile)
    }

    override fun onLoadResult(patchDirectory: File?, loadCode: Int, cost: Long) {
        super.onLoadResult(patchDirectory, loadCode, cost)

        // Uses the calling thread's message queue; returning false removes the handler after one
        // run, so the retry is attempted once per load result, when the queue goes idle.
        val mainQueue = Looper.myQueue()
        mainQueue.addIdleHandler {
            if (UpgradePatchRetry.getInstance(context).onPatchRetryLoad()) {
                ShareTinkerLog.i(TAG, "onReportRetryPatch")
            }
            false
        }
    }

}
