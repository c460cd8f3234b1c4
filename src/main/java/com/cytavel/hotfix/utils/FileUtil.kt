package com.cytavel.hotfix.utils

import android.content.Context
import com.tencent.tinker.loader.shareutil.ShareTinkerLog
import java.io.File

private const val logTag = "HelloFileUtil"
const val patchDir = "patch"

/**
 * 获取普通补丁包文件对象
 * @param context Context
 * @param nameSuffix String 应由业务传入唯一标识以覆盖
 * @return File 如果文件存在，会删除文件后再返回
 */
fun getPatchFile(context: Context, nameSuffix: String = "helloHotFix"): File {
    // Parent directories are created before the existence check, so a caller can write to the
    // returned path at once; the path is the same one newPatchFile builds.
    val patchFile = newPatchFile(context, nameSuffix).checkAndMkParentDirs()
    if (patchFile.exists()) {
        // A failed delete is only logged, so the returned file may still hold old content.
        if (!patchFile.delete()) {
            ShareTinkerLog.w(logTag, "补丁文件删除失败: ${patchFile.absolutePath}")
        }
    }
    return patchFile
}

/**
 * 检查并建立父目录
 */
fun File.checkAndMkParentDirs(): File {
    // Only a missing parent is created; a parent that is null or already exists is left alone, and
    // the mkdirs result is not checked.
    if (this.parentFile?.exists() == false) {
        this.parentFile!!.mkdirs()
    }
    return this
}

/**
 * 获取临时补丁包文件
 * @param context Context
 * @param nameSuffix String 用户传入网络地址md5或摘要等方式保证唯一即可
 * @return File 如果文件存在，会删除文件后再返回
 */
fun getTmpPatchFile(context: Context, nameSuffix: String = "helloHotFix"): File {
    // Temp files live in files/tmp under the patch dir, with suffix .hbp_tmp, apart from the .hbp
    // patch files.
    val patchFile =
        File(context.cacheDir, "$patchDir/files/tmp/$nameSuffix.hbp_tmp").checkAndMkParentDirs()
    if (patchFile.exists()) {
        if (!patchFile.delete()) {
            ShareTinkerLog.w(logTag, "补丁临时文件删除失败: ${patchFile.absolutePath}")
        }
    }
    return patchFile
}

/**
 * 新补丁包文件对象
 * @param context Context
 * @param nameSuffix String 用户传入唯一表示即可
 * @return File
 */
fun newPatchFile(context: Context, nameSuffix: String = "helloHotFix"): File {
    // Builds the path only and touches no disk, e.g. suffix "abc" gives
    // cacheDir/patch/files/abc.hbp.
    return File(context.cacheDir, "$patchDir/files/$nameSuffix.hbp")
}
