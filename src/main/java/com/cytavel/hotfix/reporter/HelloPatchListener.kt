/*
 * Adds a retry limit to Tinker's patch check: a patch that passes the standard checks is still
 * refused with patchRetryLimitExceeded once its recorded attempt count reaches five.
 */
package com.cytavel.hotfix.reporter

import android.content.Context
import com.tencent.tinker.lib.listener.DefaultPatchListener
import com.tencent.tinker.loader.shareutil.ShareConstants
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil
import com.tencent.tinker.loader.shareutil.ShareTinkerLog
import java.io.File

private const val TAG = "Tinker.HelloPatchListener"

class HelloPatchListener(context: Context) : DefaultPatchListener(context) {

    override fun patchCheck(path: String?, patchMd5: String?): Int {
        ShareTinkerLog.i(TAG, "receive a patch file: %s, file size:%d", path, SharePatchFileUtil.getFileOrDirectorySize(File(path)))
        val result = super.patchCheck(path, patchMd5)
        if (result == ShareConstants.ERROR_PATCH_OK) {
            val sp = context.getSharedPreferences(ShareConstants.TINKER_SHARE_PREFERENCE_CONFIG, Context.MODE_MULTI_PROCESS)
            // The count is keyed by the patch MD5 in Tinker's shared config preferences and
            // defaults to 0; for example, 4 lets the patch through, while 5 returns -23.
            val count = sp.getInt(patchMd5, 0)
            if (count >= 5) {
                return patchRetryLimitExceeded // 超过失败次数不尝试
            }
        }
        return result
    }

}
