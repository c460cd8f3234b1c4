/*
 * Reads streams or files fully into UTF-8 text, overwrites a file with text after creating any
 * missing parent folders, and deletes files.
 */
package com.cytavel.httpdns.utils

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.InputStream

object FileUtils {
    fun readStream(inputStream: InputStream): String {
        var i = 0
        val sBuffer = ByteArrayOutputStream()
        // Bytes are buffered raw until read returns -1 and then decoded once, so multi-byte UTF-8
        // characters stay whole.
        while (i != -1) {
            i = inputStream.read()
            if (i != -1) {
                sBuffer.write(i)
            }
        }
        return sBuffer.toString("UTF-8")
    }

    fun readFile(path: String): String {
        return FileInputStream(path).use { readStream(it) }
    }

    fun writeFile(path: String, data: String) {
        val file = File(path)
        val fileDir = file.parentFile
        if (!fileDir.exists()) {
            fileDir.mkdirs()
        }
        // false means the file is overwritten, not appended to.
        val fw = FileWriter(file, false)
        fw.write(data)
        fw.flush()
        fw.close()
    }

    fun deleteFile(path: String){
        val file = File(path)
        file.delete()
    }
}
