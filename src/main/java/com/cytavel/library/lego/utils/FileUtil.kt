package com.cytavel.library.lego.utils

import android.content.Context
import java.io.File

/**
 * Files of the Lego page caches, kept under the app's files directory.
 */
object FileUtil {

    private const val DIR_NAME = "lego"

    /**
     * The cache directory, created when missing.
     */
    fun getDir(context: Context): File {
        val dir = File(context.filesDir, DIR_NAME)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    /**
     * Makes sure the file can be written: creates its parent directories and the file itself.
     * Returns false when that fails or the path is a directory.
     */
    fun checkFile(file: File): Boolean {
        if (file.isDirectory) {
            return false
        }
        val parent = file.parentFile
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false
        }
        return file.exists() || file.createNewFile()
    }

    /**
     * Deletes the file, or the directory with everything in it.
     */
    fun deleteFile(file: File): Boolean {
        if (!file.exists()) {
            return true
        }
        return file.deleteRecursively()
    }
}
