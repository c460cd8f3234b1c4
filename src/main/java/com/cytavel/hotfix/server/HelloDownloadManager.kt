/*
 * Downloads a hot-fix patch, checks its MD5 against the expected value, and hands the checked file
 * to Tinker for installation. syncDownloadPatch first rejects entries that lack an MD5 or an
 * http/https URL. It then reuses a patch already on disk if that file's MD5 matches. Otherwise it
 * streams the response into a temporary file, verifies it, renames it to the patch path, saves the
 * info as temporary patch info and calls TinkerInstaller. The HTTP call is synchronous, so callers
 * must run it off the main thread.
 */
package com.cytavel.hotfix.server

import android.content.Context
import android.webkit.URLUtil
import com.cytavel.hotfix.entity.PatchInfo
import com.cytavel.hotfix.track.DiTingTrackEvent
import com.cytavel.hotfix.track.TrackComponent
import com.cytavel.hotfix.utils.HelloHotFixSpManager
import com.cytavel.hotfix.utils.SHAUtil
import com.cytavel.hotfix.utils.createHttpClient
import com.cytavel.hotfix.utils.getPatchFile
import com.cytavel.hotfix.utils.getTmpPatchFile
import com.cytavel.hotfix.utils.newPatchFile
import com.tencent.tinker.lib.tinker.TinkerInstaller
import com.tencent.tinker.loader.shareutil.ShareTinkerLog
import java.io.FileOutputStream
import okhttp3.OkHttpClient
import okhttp3.Request

object HelloDownloadManager {

    private const val logTag = "Tinker.HelloDownloadManager"

    /**
     * Built on first use, then shared by every download.
     */
    private val okHttpClient: OkHttpClient by lazy {
        createHttpClient()
    }

    /**
     * Returns true only when the file exists and its MD5 matches, ignoring case. In that case it
     * also saves the info and starts the Tinker install, so the caller must not download again.
     */
    private fun checkExistingPatch(context: Context, info: PatchInfo): Boolean {
        val patchFile = newPatchFile(context)
        val patchOK = (patchFile.exists() && SHAUtil.md5File(patchFile.absolutePath).equals(info.patchMD5, true))
        if (patchOK) {
            HelloHotFixSpManager.saveTmpPatchInfo(context, info)
            ShareTinkerLog.i(logTag, "有效补丁已存在无需下载，马上进行Tinker应用")
            TinkerInstaller.onReceiveUpgradePatch(context, patchFile.absolutePath)
        }
        return patchOK
    }

    fun syncDownloadPatch(context: Context, patchInfo: PatchInfo) {
        ShareTinkerLog.i("tinker", "syncDownloadPatch, url = ${patchInfo.downloadUrl}")
        // Invalid entries return silently, with no tracking event and no file touched.
        if (patchInfo.patchMD5.isNullOrEmpty() || (!URLUtil.isHttpUrl(patchInfo.downloadUrl) && !URLUtil.isHttpsUrl(patchInfo.downloadUrl))) return
        if (checkExistingPatch(context, patchInfo)) return

        // Read once, before downloading, so both the start and success events report the same
        // stored release as the old one.
        val latestPatch = HelloHotFixSpManager.getPatchInfo(context)
        TrackComponent.reportEvent(
            DiTingTrackEvent(
                releaseId = patchInfo.releaseId,
                status = "patch_download_start",
                oldReleaseId = latestPatch.releaseId
            )
        )
        val request = Request.Builder()
            .url(patchInfo.downloadUrl!!)
            .get().build()
        // Blocks the calling thread; network exceptions propagate to the caller.
        val response = okHttpClient.newCall(request).execute()
        if (response.isSuccessful) {
            ShareTinkerLog.i("tinker", "syncDownloadPatch, success")
            val tmpPatchFile = getTmpPatchFile(context)
            response.body()?.byteStream()?.use { input ->
                FileOutputStream(tmpPatchFile).use { output ->
                    input.copyTo(output)
                    output.flush()
                }
            }
            val newMd5 = SHAUtil.md5File(tmpPatchFile.absolutePath)
            // Compared ignoring case, so digests that differ only in hex letter case still match.
            if (newMd5.equals(patchInfo.patchMD5, true)) {
                TrackComponent.reportEvent(
                    DiTingTrackEvent(
                        releaseId = patchInfo.releaseId,
                        status = "patch_download_success",
                        oldReleaseId = latestPatch.releaseId
                    )
                )
                val patchFile = getPatchFile(context)
                // The checked file is installed only after the rename succeeds. If the rename
                // fails, the temporary file is removed and nothing is installed.
                if (tmpPatchFile.renameTo(patchFile)) {
                    HelloHotFixSpManager.saveTmpPatchInfo(context, patchInfo)
                    ShareTinkerLog.i(logTag, "补丁下载完成, 马上进行Tinker应用")
                    TinkerInstaller.onReceiveUpgradePatch(context, patchFile.absolutePath)
                } else {
                    if (tmpPatchFile.exists()) {
                        tmpPatchFile.delete()
                    }
                    ShareTinkerLog.w(logTag, "补丁临时文件重命名失败")
                }
            } else {
                // A download with the wrong MD5 is discarded and never reaches Tinker.
                if (tmpPatchFile.exists()) {
                    tmpPatchFile.delete()
                }
                ShareTinkerLog.w(logTag, "当前下载的补丁文件md5校验不通过")
            }
        } else {
            ShareTinkerLog.w(logTag, "补丁文件Http下载异常, request = $request\nresponse = $response")
        }
    }
}
