package com.cytavel.middle.securitycenter.util

import java.io.File

/**
 * 子目录: 不存在时创建; 创建失败返回 null.
 */
fun File.subDirectory(name: String): File? {
    val dir = File(this, name)
    if (!dir.exists() && !dir.mkdirs()) {
        return null
    }
    return if (dir.isDirectory) dir else null
}

fun subDir(parent: File, name: String): File? = parent.subDirectory(name)

/**
 * 目录下的文件 (不创建).
 */
fun File.childFile(name: String): File = File(this, name)

@JvmName("childFileOf")
fun childFile(dir: File, name: String): File = dir.childFile(name)
