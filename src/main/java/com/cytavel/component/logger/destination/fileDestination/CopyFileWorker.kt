/*
 * Copies each .log file directly inside the cache log folder into its temp subfolder and hands the
 * copies to the callback. execute lists the files, copyToTemp builds each target path and creates
 * it, and copyFile moves the bytes through file channels.
 */
package com.cytavel.component.logger.destination.fileDestination

import android.content.Context
import com.cytavel.component.logger.utils.FileUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * 复制文件的工作者
 */
class CopyFileWorker(context: Context, val callBack: (tempList: List<File>) -> Void?) : IWorker {
    var context: Context = context

    private fun copyToTemp(srcFile: File): File? {
        val tempStr: String =
            FileUtils.getCacheDirPath(context) + File.separator + "log" + File.separator + "temp" + File.separator + srcFile.name
        // A temp file is returned only if its path could be created and it exists; otherwise that
        // source is left out of the list.
        if (FileUtils.createFileAtPath(tempStr)) {
            val tempFile: File = File(tempStr)
            if (tempFile.exists()) {
                copyFile(srcFile, tempFile)
                return tempFile
            }
        }
        return null
    }

    private fun copyFile(sourceFile: File, destFile: File) {
        var fis: FileInputStream? = null
        var fos: FileOutputStream? = null
        try {
            fis = FileInputStream(sourceFile)
            fos = FileOutputStream(destFile)
            val inputChannel = fis.channel
            val outputChannel = fos.channel
            inputChannel.transferTo(0, inputChannel.size(), outputChannel)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            fis?.close()
            fos?.close()
        }
    }

    override fun execute() {
        val file = File(FileUtils.getCacheDirPath(context) + File.separator + "log")
        // maxDepth(1) limits the walk to the folder's direct children, so the copies one level
        // down in temp are not picked up again.
        val logList = file.walk()
            .maxDepth(1)
            .filter { it.isFile }
            .filter { it.extension == "log" }
            .toList()
        val tempList = arrayListOf<File>()
        logList.forEach {
            copyToTemp(it)?.let { tempFile ->
                tempList.add(tempFile)
            }
        }
        callBack?.invoke(tempList)
    }

}
