/*
 * Uploads a local file through the shared UploadClient singleton, first fetching an upload config
 * when none is cached. Each path checks the key with checkKeyValid before calling putFile, and
 * passes putFile the extension taken by getSuffixFromFile. The result of putFile goes to the
 * listener through asyncTaskLaunched. When the key is invalid, the cached config is cleared and
 * OssConfigInValidException is reported.
 */
package com.pet.circle.main.upload

import android.content.Context
import com.cytavel.routerprotocol.service.postcard.service.OssConfigInValidException
import com.cytavel.routerprotocol.service.postcard.service.UpdateOssConfigListener
import com.cytavel.routerprotocol.service.postcard.service.UploadStateListener

object FileUploader {
    internal fun getSuffixFromFile(path: String): String {
        try {
            val suffixstart =
                path.lastIndexOf(".")
            // The > 0 test also rejects a leading dot, so ".bashrc" gives "", while "a/b.jpg"
            // gives ".jpg", with the dot kept.
            return if (suffixstart > 0) {
                path.substring(suffixstart, path.length)
            } else ""
        } catch (e: Exception) {
            return ""
        }

    }

    /**
     * 上传文件,指定业务名
     */
    fun uploadFile(context: Context, dir: String, filePath: String, uploadStateListener: UploadStateListener?) {
        uploadFileWithSuffix(context,dir,filePath,uploadStateListener)
    }

    fun uploadFileWithSuffix(context: Context, dir: String, filePath: String, uploadStateListener: UploadStateListener?) {
        val uploadClient = UploadClient.instance
        if (uploadClient.ossConfig == null) {
            // The upload continues only from this success callback, with the same key check as the
            // cached-config branch below.
            uploadClient.updateConfig(object : UpdateOssConfigListener{
                override fun success() {
                    if (uploadClient.checkKeyValid()) {
                        uploadStateListener?.asyncTaskLaunched(
                            uploadClient.putFile(
                                context,
                                dir,
                                filePath,
                                getSuffixFromFile(filePath),
                                uploadStateListener
                            )
                        )
                    } else {
                        // Nulling the config makes the next upload fetch it again instead of
                        // reusing one whose key was rejected.
                        uploadClient.ossConfig = null
                        uploadStateListener?.uploadFailure(OssConfigInValidException())
                    }
                }
                // A failed fetch leaves ossConfig unchanged and reports the message wrapped in a
                // plain Exception.
                override fun failed(msg: String) {
                    uploadStateListener?.uploadFailure(Exception(msg))
                }
            })
        } else if (uploadClient.checkKeyValid()) {
            uploadStateListener?.asyncTaskLaunched(
                uploadClient.putFile(
                    context,
                    dir,
                    filePath,
                    getSuffixFromFile(filePath),
                    uploadStateListener
                )
            )
        } else {
            uploadClient.ossConfig = null
            uploadStateListener?.uploadFailure(OssConfigInValidException())
        }
    }
}
