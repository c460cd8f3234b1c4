/*
 * Background IntentService that decides whether a hot-fix patch should be fetched, then delegates
 * the download to HelloDownloadManager. The companion starters send one of two actions. BOOTING
 * checks network and APM readiness, reports any saved auth-exception record and asks HelloDataRepo
 * for patch info for the current release id. LOAD_PATCH carries a PatchInfo extra directly. Both
 * paths pass through shouldDownloadPatch, which also handles a server-side withdrawal by cleaning
 * the loaded patch and clearing stored info. IntentService handles intents one at a time on a
 * worker thread, which is what lets the blocking download run here.
 */
package com.cytavel.hotfix.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import com.cytavel.apm.matrix.HuskyAPM
import com.cytavel.hotfix.entity.PatchInfo
import com.cytavel.hotfix.server.HelloDataRepo
import com.cytavel.hotfix.server.HelloDownloadManager
import com.cytavel.hotfix.track.DiTingTrackEvent
import com.cytavel.hotfix.track.TrackComponent
import com.cytavel.hotfix.utils.HelloHotFixSpManager
import com.cytavel.hotfix.utils.NetWorkUtil
import com.cytavel.hotfix.utils.newPatchFile
import com.tencent.tinker.lib.tinker.Tinker
import com.tencent.tinker.loader.shareutil.ShareTinkerLog

internal class HelloFetchPatchService : IntentService("Tinker.HelloFetchPatchService") {

    init {
        // If the process dies before onHandleIntent returns, the system restarts the service and
        // redelivers the last intent.
        setIntentRedelivery(true)
    }

    private fun handleBooting() {
        if (!NetWorkUtil.isNetworkAvailable(application)) {
            ShareTinkerLog.w(logTag, "当前无网，跳过补丁拉取合并流程")
            return
        }
        if (!HuskyAPM.isApmAvailable()) {
            ShareTinkerLog.w(logTag, "Apm配置未初始化完成，跳过补丁拉取合并流程")
            return
        }
        // Exceptions from fetching, deciding or downloading are only logged by message, so a
        // failure never stops the service.
        try {
            // The current id comes from the stored patch info and the old id from the temporary
            // patch info; a missing id becomes an empty string.
            val currentPatchReleaseId = HelloHotFixSpManager.getPatchInfo(application).releaseId ?: ""
            val oldReleaseId = HelloHotFixSpManager.getTmpPatchInfo(application).releaseId ?: ""
            reportAuthExceptionInfo(application, currentPatchReleaseId, oldReleaseId)
            // A null result from the repository ends the booting run without any event.
            val patchInfo = HelloDataRepo.fetchPatchInfo(currentPatchReleaseId) ?: return
            if (shouldDownloadPatch(patchInfo)) {
                HelloDownloadManager.syncDownloadPatch(application, patchInfo)
            }
        } catch (e: Exception) {
            ShareTinkerLog.w(logTag, "handleActionBooting:${e.message}")
        }
    }

    /**
     * Expects the file text as "action;info". Because the split is limited to 2, "fail;code=1;x"
     * gives action "fail" and info "code=1;x". Text with no semicolon returns early and leaves the
     * file in place. Any exception is swallowed.
     */
    private fun reportAuthExceptionInfo(context: Context, patchReleaseId: String, tmpReleaseId: String){
        try {
            val patchFile = newPatchFile(context, "hotfixAuthExceptionInfo")
            if(patchFile.exists() && patchFile.length() > 0L){
                patchFile.readText().split(";", limit = 2).apply {
                    if(this.size != 2){
                        return
                    }
                    val action = this[0]
                    val info = this[1]
                    TrackComponent.reportEvent(DiTingTrackEvent(
                        patchReleaseId,
                        action,
                        tmpReleaseId,
                        0,
                        info
                    ))
                }
                // Deleted after reporting, so each stored record is sent only once.
                patchFile.delete()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Unlike booting, this path skips the APM readiness check and the auth-exception report.
     */
    private fun handleLoadPatch(patchInfo: PatchInfo) {
        if (!NetWorkUtil.isNetworkAvailable(application)) {
            ShareTinkerLog.w(logTag, "当前无网，跳过补丁拉取合并流程")
            return
        }
        try {
            if (shouldDownloadPatch(patchInfo)) {
                HelloDownloadManager.syncDownloadPatch(application, patchInfo)
            }
        } catch (e: Exception) {
            ShareTinkerLog.w(logTag, "handleActionLoadPatch:${e.message}")
        }
    }

    /**
     * A destroy flag always returns false after the withdrawal. Otherwise, with stored release
     * "5", an incoming release "6" with a new non-empty MD5 that is not the last failed patch's
     * MD5 returns true. The same incoming info with release "5" returns false.
     */
    private fun shouldDownloadPatch(patchInfo: PatchInfo): Boolean {
        val latestPatch = HelloHotFixSpManager.getPatchInfo(application)
        if (patchInfo.isDestroy == true) {
            //service端通知进行清除补丁
            Tinker.with(application).let {
                // The patch is cleaned and "patch_undo_success" reported only when Tinker has one
                // loaded. The stored info below is cleared in every destroy case.
                if (it.isTinkerLoaded) {
                    it.cleanPatch()
                    TrackComponent.reportEvent(
                        DiTingTrackEvent(
                            releaseId = latestPatch.releaseId,
                            status = "patch_undo_success"
                        )
                    )
                }
            }
            HelloHotFixSpManager.clearPatchInfo(application)
            ShareTinkerLog.i(logTag, "撤回补丁")
            return false
        }
        // These String comparisons are case-sensitive, unlike the MD5 check done after
        // downloading.
        val shouldDownload = !patchInfo.releaseId.isNullOrEmpty()
                && patchInfo.releaseId != latestPatch.releaseId
                && !patchInfo.patchMD5.isNullOrEmpty()
                && patchInfo.patchMD5 != latestPatch.patchMD5
                && patchInfo.patchMD5 != HelloHotFixSpManager.getLatestFailedPatch(application)?.patchMD5
        if (shouldDownload) {
            TrackComponent.reportEvent(
                DiTingTrackEvent(
                    releaseId = patchInfo.releaseId,
                    status = "patch_request_success"
                )
            )
        } else {
            ShareTinkerLog.i(logTag, "当前没有合适的补丁可供下载")
        }
        return shouldDownload
    }

    override fun onHandleIntent(intent: Intent?) {
        // A null intent or a null action is ignored.
        when (intent?.action ?: return) {
            ACTION_BOOTING -> {
                handleBooting()
            }

            // A missing extra, or one that is not a PatchInfo, is ignored silently.
            ACTION_LOAD_PATCH -> {
                (intent.getSerializableExtra(EXTRA_PATCH_INFO) as? PatchInfo)?.let { patchInfo ->
                    handleLoadPatch(patchInfo)
                }
            }
        }
    }

    companion object {

        /**
         * Starts this service to perform action patch booting booting merge with
         * new thread. If
         * the service is already performing a task this action will be queued.
         *
         * @see IntentService
         */
        fun startBooting(context: Context) {
            val intent = Intent(context, HelloFetchPatchService::class.java).apply {
                action = ACTION_BOOTING
            }
            try {
                // Any exception from startService is swallowed, so a refused start leaves no
                // trace.
                context.startService(intent)
            } catch (e: Exception) {
            }
        }

        /**
         * Starts this service to perform action load patch with new thread. If
         * the service is already performing a task this action will be queued.
         *
         * @see IntentService
         */
        fun startLoadPatch(context: Context, patchInfo: PatchInfo) {
            val intent = Intent(context, HelloFetchPatchService::class.java).apply {
                action = ACTION_LOAD_PATCH
                putExtra(EXTRA_PATCH_INFO, patchInfo)
            }
            try {
                context.startService(intent)
            } catch (e: Exception) {
            }
        }
    }

}

const val ACTION_BOOTING = "com.cytavel.hotfix.service.action.BOOTING"
const val ACTION_LOAD_PATCH = "com.cytavel.hotfix.service.action.LOAD_PATCH"

/**
 * The same literal is used by putExtra and getSerializableExtra, so both sides match as written.
 */
const val EXTRA_PATCH_INFO = "pathc_info"

private const val logTag = "Tinker.HelloFetchPatchService"
