package com.cytavel.ads.utils

import com.cytavel.ads.seeting.Setting
import java.io.File

/**
 * 广告素材缓存文件的工具
 */
object FileUtils {

    /**
     * 把下载完成的临时文件改名为正式文件名；目标已存在时先删掉。成功返回 true
     */
    fun renameFile(fromPath: String, toPath: String): Boolean {
        val from = File(fromPath)
        if (!from.exists()) return false
        val to = File(toPath)
        if (to.exists() && !to.delete()) return false
        return from.renameTo(to)
    }

    /**
     * 缓存目录下名为 fileName 的文件的绝对路径；文件不存在时返回 null
     */
    fun getAbsoluteFileName(fileName: String): String? {
        val dir = Setting.PATH ?: return null
        val file = File(dir, fileName)
        return if (file.isFile) file.absolutePath else null
    }
}
