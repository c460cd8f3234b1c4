/*
 * Receives Tinker's patch-install result, records it and reacts to it. onHandleIntent first takes
 * an optional error code from the intent into errorCode, then hands the intent to the Tinker base
 * class. onPatchResult saves and reports the outcome, stops the patch process and, on success,
 * deletes the raw patch file and may ask the host to restart. Pending, current and failed patch
 * records are kept through HelloHotFixSpManager.
 */
package com.cytavel.hotfix.service

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.cytavel.hotfix.core.HelloHotFix
import com.cytavel.hotfix.track.DiTingTrackEvent
import com.cytavel.hotfix.track.EVENT_PATCH_LOAD_FAILED
import com.cytavel.hotfix.track.EVENT_PATCH_LOAD_SUCCESS
import com.cytavel.hotfix.track.TrackComponent
import com.cytavel.hotfix.utils.HelloHotFixSpManager
import com.tencent.tinker.lib.service.DefaultTinkerResultService
import com.tencent.tinker.lib.service.PatchResult
import com.tencent.tinker.lib.util.TinkerServiceInternals
import com.tencent.tinker.loader.shareutil.ShareTinkerLog
import java.io.File

private const val TAG = "Tinker.HelloTinkerResultService"

/**
 * 用来处理补丁安装回调和自定义消息的回调
 */
class HelloTinkerResultService : DefaultTinkerResultService() {
    /**
     * Status code sent with a failed-load event. It stays 0 until an intent carries the type
     * extra.
     */
    private var errorCode = 0

    /**
     * APP 转到后台时记录日志
     */
    private fun onAppBackground() {
        ShareTinkerLog.i(TAG, "app is background now, i can kill quietly")
    }

    /**
     * 将热修复数据上报到点亭
     *
     * patch_load_success: 补丁加载安装并生效
     *
     * patch_load_failed: 补丁安装失败
     *
     */
    private fun trackPatchLoadResult(isSuccess: Boolean, result: PatchResult) {
        // Both records are read before anything is saved, so oldPatchInfo still holds the patch
        // that was active before this result.
        val newPatchInfo = HelloHotFixSpManager.getTmpPatchInfo(application)
        val oldPatchInfo = HelloHotFixSpManager.getPatchInfo(application)
        val status: String
        if (isSuccess) {
            status = EVENT_PATCH_LOAD_SUCCESS
            // On success the pending patch becomes the current one; on failure it is kept as the
            // latest failed patch instead.
            HelloHotFixSpManager.savePatchInfo(application, newPatchInfo)
        } else {
            status = EVENT_PATCH_LOAD_FAILED
            HelloHotFixSpManager.saveLatestFailedPatch(application, newPatchInfo)
        }
        // The pending record is cleared in both cases, so the next result does not start from it.
        HelloHotFixSpManager.clearTmpPatch(application)
        // Example: pending r2 over current r1 gives (r2, patch_load_success, r1, 0) on success,
        // and (r2, patch_load_failed, r1, errorCode) on failure.
        val eventTrackEvent = if (status == EVENT_PATCH_LOAD_SUCCESS)
            DiTingTrackEvent(
                newPatchInfo.releaseId,
                EVENT_PATCH_LOAD_SUCCESS,
                oldPatchInfo.releaseId,
                0
            )
        else
            DiTingTrackEvent(
                newPatchInfo.releaseId,
                EVENT_PATCH_LOAD_FAILED,
                oldPatchInfo.releaseId,
                errorCode
            )
        TrackComponent.reportEvent(eventTrackEvent)
    }



    override fun onHandleIntent(intent: Intent?) {
        ShareTinkerLog.i(
            TAG, "on handle event, custom event = ${intent?.getStringExtra(
                EXTRA_TYPE
            )}"
        )
        // The error code is taken only when the type extra is also present; otherwise errorCode
        // keeps its earlier value.
        if (intent != null && intent.getStringExtra(EXTRA_TYPE) != null) {
            errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0)
        }
        super.onHandleIntent(intent)
    }

    override fun onPatchResult(result: PatchResult?) {
        // A null result or an uninitialized HelloHotFix ends here, with nothing saved or reported.
        if (result == null) {
            ShareTinkerLog.e(TAG, "HelloTinkerResultService received null result!!!!")
            return
        }
        if (!HelloHotFix.isInitialized) {
            ShareTinkerLog.e(TAG, "HelloTinkerResultService HelloHotFix.config not init !!!!")
            return
        }
        ShareTinkerLog.i(TAG, "tinker on patch result = ${result.isSuccess}")
        ShareTinkerLog.i(TAG, "HelloTinkerResultService receive result: %s", result.toString())
        //每次合成都将结果上报到点亭统计
        trackPatchLoadResult(result.isSuccess, result)
        //first, we want to kill the recover process
        TinkerServiceInternals.killTinkerPatchServiceProcess(applicationContext)

        if (result.isSuccess) {
            deleteRawPatchFile(File(result.rawPatchFilePath))
            // checkIfNeedKill from the Tinker base class decides whether the running process still
            // needs a restart to use this patch; otherwise the patch counts as already loaded.
            if (checkIfNeedKill(result)) {
                ShareTinkerLog.i(TAG, "补丁安装完成，等待app重启")
                if(HelloHotFix.config.isDebug){
                    // Toasts are posted to the main looper so they can be shown whatever thread
                    // this callback runs on.
                    Handler(Looper.getMainLooper()).post {
                        Toast.makeText(applicationContext, "补丁安装完成，等待app重启", Toast.LENGTH_LONG).show()
                    }
                }
                // Restarting is left to the host; when applyRestartApp is null, nothing restarts
                // the app here.
                HelloHotFix.config.applyRestartApp?.let {
                    it()
                }
            } else {
                ShareTinkerLog.i(TAG, "I have already install the newly patch version!")
                if(HelloHotFix.config.isDebug){
                    Handler(Looper.getMainLooper()).post {
                        Toast.makeText(applicationContext, "I have already install the newly patch version!", Toast.LENGTH_LONG).show()
                    }
                }
            }

        } else {
            ShareTinkerLog.i(TAG, "补丁安装失败")
            if(HelloHotFix.config.isDebug){
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(applicationContext, "补丁安装失败", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Intent extra keys read by onHandleIntent: the event type and the integer error code.
     */
    companion object {
        const val EXTRA_TYPE = "type"
        const val EXTRA_ERROR_CODE = "errorCode"
    }


}
