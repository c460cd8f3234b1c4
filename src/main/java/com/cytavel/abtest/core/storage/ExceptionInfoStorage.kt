/*
 * Keeps a list of AbExceptionInfo in memory and mirrors it to a JSON file in the app's files
 * directory. Construction first deletes the file when the stored environment differs from env,
 * then loads the file into the cache. After that, each addInfo or clearCache call changes the
 * cache and rewrites the whole file through writeData. The methods that touch the cache, the file
 * or the environment preference synchronize on the instance, and errors are reported through HiUBT
 * rather than thrown.
 */
package com.cytavel.abtest.core.storage

import android.content.Context
import com.cytavel.abtest.core.bean.AbExceptionInfo
import com.cytavel.abtest.core.utils.AbTestApplication
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.CustomUbtEvent
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class ExceptionInfoStorage(private val env: String) {
    /**
     * getCache returns this same list object, and readData replaces it with the parsed file
     * contents.
     */
    private var cache = mutableListOf<AbExceptionInfo>()

    init {
        // checkLocalFile must run before readData so that a file written under another environment
        // is deleted before it can be loaded.
        checkLocalFile()
        readData()
    }

    private fun readFile(file: File): String? {
        if (!file.isFile) {
            // A missing path or a directory reads as an empty string, which fromJson turns into an
            // empty list. Null is returned only after an I/O error.
            return ""
        }
        try {
            val inputStream = FileInputStream(file)
            val arr = ByteArray(inputStream.available())
            inputStream.read(arr)
            inputStream.close()
            return String(arr)
        } catch (e: FileNotFoundException) {
            HiUBT.getInstance().trackEvent(CustomUbtEvent("readFile: ${e.message}", "ab_exception_info"))
        } catch (e: IOException) {
            HiUBT.getInstance().trackEvent(CustomUbtEvent("readIO: ${e.message}", "ab_exception_info"))
        }
        return null
    }

    @Synchronized
    private fun writeData(list: MutableList<AbExceptionInfo>): Boolean {
        // The new text is written in full to the .tmp file before the data file is deleted and
        // replaced by renaming.
        try {
            val tmpFile = tmpFile()
            if (tmpFile.exists()) {
                tmpFile.delete()
            }
            val data = ExceptionInfoJsonParser.toJson(list)
            val outputStream = FileOutputStream(tmpFile)
            outputStream.write(data.toByteArray())
            outputStream.close()

            val formalFile = dataFile()
            if (formalFile.exists()) {
                formalFile.delete()
            }
            tmpFile.renameTo(formalFile)
        } catch (e: Exception) {
            HiUBT.getInstance().trackEvent(CustomUbtEvent("writeData: ${e.message}", "ab_exception_info"))
            return false
        }
        return true
    }

    private fun tmpFile(): File {
        return File(AbTestApplication.getApplication().applicationContext?.filesDir, "$fileName.tmp")
    }

    private fun dataFile(): File {
        return File(AbTestApplication.getApplication().applicationContext?.filesDir, fileName)
    }

    @Synchronized
    private fun checkLocalFile() {
        try {
            val file = dataFile()
            val localEnv =
                AbTestApplication.getApplication().applicationContext?.getSharedPreferences("cytaVelAbtestExceptionSP",
                        Context.MODE_PRIVATE)?.getString("env", "") ?: ""
            // When the stored environment differs from env, including when none was stored yet,
            // the old file is removed and env is recorded. Later constructions with the same env
            // then keep their data.
            if (localEnv != env) {
                if (file.exists()) {
                    file.delete()
                }
                AbTestApplication.getApplication().applicationContext?.getSharedPreferences("cytaVelAbtestExceptionSP",
                        Context.MODE_PRIVATE)?.edit()?.apply {
                    putString("env", env)
                    apply()
                }
            }
            if (!file.exists()) {
                file.createNewFile()
            }
        } catch (e: Exception) {
            HiUBT.getInstance().trackEvent(CustomUbtEvent("checkLocalFile: ${e.message}", "ab_exception_info"))
        }
    }

    @Synchronized
    private fun readData() {
        try {
            val file = dataFile()
            if (!file.exists()) {
                return
            }
            val dataStr = readFile(file)
            // A null result from an I/O error leaves the cache as the empty list it started as.
            dataStr?.let {
                cache = ExceptionInfoJsonParser.fromJson(it)
            }
        } catch (e: Exception) {
            HiUBT.getInstance().trackEvent(CustomUbtEvent("readData: ${e.message}", "ab_exception_info"))
            e.printStackTrace()
        }
    }

    @Synchronized
    fun getCache(): MutableList<AbExceptionInfo> {
        return cache
    }

    @Synchronized
    fun addInfo(experimentInfo: AbExceptionInfo) {
        try {
            // Each added entry rewrites the entire list. writeData catches its own errors and
            // returns false, and the entry stays in the cache either way.
            cache.add(experimentInfo)
            writeData(cache)
        } catch (e: Exception) {
            HiUBT.getInstance().trackEvent(CustomUbtEvent("updateData: ${e.message}", "ab_exception_info"))
        }
    }

    @Synchronized
    fun clearCache() {
        try {
            cache.clear()
            writeData(cache)
        } catch (e: Exception) {
            HiUBT.getInstance().trackEvent(CustomUbtEvent("clearCache: ${e.message}", "ab_exception_info"))
            e.printStackTrace()
        }
    }

    companion object {
        const val fileName = "com.cytavel.abtest.new.exception.info"
    }
}
