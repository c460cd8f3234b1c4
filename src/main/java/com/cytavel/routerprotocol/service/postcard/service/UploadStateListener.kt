/*
 * Callback set for one OSS upload: it receives the launched async task, which may be null,
 * progress sizes and percentage, and a final success path or failure exception.
 */
package com.cytavel.routerprotocol.service.postcard.service

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectResult

/**
 * 上传状态监听器
 */
interface UploadStateListener {
    fun asyncTaskLaunched(task: OSSAsyncTask<PutObjectResult>?)

    fun uploadSuccess(path: String)

    fun uploadFailure(e: Exception)

    fun onUploadProgress(currentSize: Long, totalSize: Long, progress: Int)
}
