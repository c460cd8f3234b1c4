/*
 * Keeps a persistent hotfix id in a hidden file under a fixed storage directory. It returns the
 * stored text when the file exists; otherwise it creates a 15-character id and tries to save it.
 */
package com.cytavel.hotfix.core

import java.io.File
import java.util.UUID

class HotfixUUIDCore {
    companion object {
        var hotfixDir = "/sdcard/cytavel"
            private set

        var hotfixIdFileName = ".hotfixid"
            private set

        /**
         * 读取已保存的hotfix id，不存在时生成并保存
         */
        fun getOrCreateUuid(): String {
            try {
                val dir = File(hotfixDir)
                if (!dir.exists()) {
                    dir.mkdir()
                }
                val hotfixIdFile = File(dir,hotfixIdFileName)
                if (hotfixIdFile.exists()) {
                    return hotfixIdFile.readText()
                } else {
                    val uuid = UUID.randomUUID().toString()
                    var uid = uuid.replace("-", "")
                    //取最后15位字符串
                    uid = uid.substring(uid.length - 15, uid.length)
                    // If saving fails, the new id is still returned, and the next call will
                    // generate another one.
                    try{
                        hotfixIdFile.createNewFile()
                        hotfixIdFile.writeText(uid)
                    }catch (ignored:Exception){
                    }
                    return uid
                }
            } catch (e: Exception) {
                return ""
            }
        }
    }
}
