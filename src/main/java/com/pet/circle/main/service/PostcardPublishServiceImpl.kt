/*
 * Implements the postcard publishing service by forwarding each call unchanged to the upload
 * layer. Both file uploads go to FileUploader: uploadFileWithSuffix to its method of the same
 * name, and uploadFileToOSS to FileUploader.uploadFile. Config refresh goes to
 * UploadClient.instance. The class keeps no state of its own.
 */
package com.pet.circle.main.service

import android.content.Context

import com.cytavel.routerprotocol.service.postcard.service.IPostcardPublishService
import com.cytavel.routerprotocol.service.postcard.service.UpdateOssConfigListener
import com.cytavel.routerprotocol.service.postcard.service.UploadStateListener
import com.pet.circle.main.upload.FileUploader
import com.pet.circle.main.upload.UploadClient

class PostcardPublishServiceImpl : IPostcardPublishService {
    override fun uploadFileWithSuffix(
        context: Context,
        dir: String,
        filePath: String,
        uploadStateListener: UploadStateListener
    ) {
        FileUploader.uploadFileWithSuffix(context, dir, filePath, uploadStateListener)
    }

    override fun uploadFileToOSS(
        context: Context,
        dir: String,
        filePath: String,
        uploadStateListener: UploadStateListener
    ) {
        // The interface name and the target differ here, since uploadFileToOSS calls
        // FileUploader.uploadFile.
        FileUploader.uploadFile(context, dir, filePath, uploadStateListener)
    }

    override fun updateOssConfig(listener: UpdateOssConfigListener?) {
        // The listener is nullable and is passed straight through.
        UploadClient.instance.updateConfig(listener)
    }
}
