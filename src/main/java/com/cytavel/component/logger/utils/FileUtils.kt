/*
 * Helpers for finding the cache directory and for creating and deleting files; each method stands
 * alone, shares no state, and the deletion path logs the file before acting.
 */
package com.cytavel.component.logger.utils

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import com.cytavel.component.logger.model.TAG
import java.io.File
import java.io.IOException

object FileUtils {


    /**
     * Prefers the external cache when external storage is mounted or not removable, and falls back
     * to the internal cache when that path is null or empty.
     */
    fun getCacheDirPath(context: Context): String? {
        var cachePath: String? = null
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
            || !Environment.isExternalStorageRemovable()
        ) {
            cachePath = context.externalCacheDir?.path
        }
        if (TextUtils.isEmpty(cachePath)) {
            cachePath = context.cacheDir.path
        }
        return cachePath
    }

    /**
     * Does not create dirFile itself; an existing file is left untouched.
     */
    @Throws(IOException::class)
    fun createFileInDir(dirFile: File, fileName: String) {
        val file = File(dirFile, fileName)
        if (!file.exists()) {
            file.createNewFile()
        }

    }

    /**
     * Deletes directory contents depth-first; the result reports only whether the top file was
     * removed, and is false when it does not exist.
     */
    fun deleteFile(file: File): Boolean {
        Log.i(TAG, "delete file path=" + file.absolutePath)
        if (file.exists()) {
            if (file.isFile) {
                return file.delete()
            }
            if (file.isDirectory) {
                val files = file.listFiles()
                if (files != null) {
                    for (i in files.indices) {
                        deleteFile(files[i])
                    }
                }
            }
            return file.delete()
        }
        return false
    }

    /**
     * Creates missing parent directories first; returns true when the file already exists.
     */
    fun createFileAtPath(path: String): Boolean {
        val file: File = File(path)
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        if (!file.exists()) {
            return file.createNewFile()
        }
        return true
    }

    fun deleteFileAtPath(path: String): Boolean {
        val file: File = File(path)
        return deleteFile(file)
    }


}
