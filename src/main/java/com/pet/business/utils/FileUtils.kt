/*
 * Small file helpers that create a folder or an empty file under a directory, and write a Bitmap
 * to a path as JPEG. Failures come back as null, or as a log line for the bitmap writer.
 */
package com.pet.business.utils

import android.graphics.Bitmap
import com.cytavel.publicbundle.logger.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 在指定目录下创建一个文件夹
 *
 * @param baseDir 要创建的文件夹所在目录
 * @param name    要创建的文件夹名字
 * @return 创建失败，返回null
 */
fun createDir(baseDir: File, name: String): File? {
    var result: File? = null
    val file = File(baseDir, name)
    // An existing plain file with this name yields null. mkdir creates one level only, so a
    // missing baseDir also yields null.
    if (file.exists()) {
        if (file.isDirectory) {
            result = file
        }
    } else {
        if (file.mkdir()) {
            result = file
        }
    }
    return result
}


/**
 * 在指定的文件夹中创建文件
 *
 * @param dir  文件所在目录
 * @param name 文件名
 * @return 创建成功则返回创建好的文件，创建文件夹失败或文件已存在则返回null。
 */
@Throws(IOException::class)
fun createFile(dir: File, name: String): File? {
    val file = File(dir, name)
    // Missing parent directories are created with mkdirs. An IOException from createNewFile is not
    // caught and reaches the caller.
    if (dir.exists() || dir.mkdirs()) {
        if (!file.createNewFile()) {
            return null
        }
    } else {
        return null
    }
    return file
}

/**
 * 将图片存入文件缓存
 *
 * @param bitmap 传入Bitmap对象
 */
@Throws(IOException::class)
fun saveBitmapToFile(bitmap: Bitmap, filePath: String) {
    val file = File(filePath)

    var io: FileOutputStream? = null
    // Open and write errors are logged and swallowed, and io stays null if the stream never
    // opened. An error from close in finally still propagates.
    try {
        io = FileOutputStream(file)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, io)
        io.flush()
    } catch (e: IOException) {
        Logger.debugTagged("BitmapUtils", ("IOException : " + e.message))
    } finally {
        io?.close()
    }
}
