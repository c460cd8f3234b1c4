/*
 * Declares the contract for refreshing the OSS configuration and for uploading a local file into
 * an OSS directory, with results reported through listeners.
 */
package com.cytavel.routerprotocol.service.postcard.service

import android.content.Context

interface IPostcardPublishService {

    fun updateOssConfig(listener: UpdateOssConfigListener? = null)

    fun uploadFileToOSS(context: Context, dir: String, filePath: String, uploadStateListener: UploadStateListener)

    fun uploadFileWithSuffix(context: Context, dir: String, filePath: String, uploadStateListener: UploadStateListener)

}
