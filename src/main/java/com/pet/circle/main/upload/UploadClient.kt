/*
 * Uploads local files to an OSS bucket and reports progress, success with a public URL, or failure
 * to an UploadStateListener. The configuration is fetched once from PostCardService by
 * updateConfig and held in ossConfig. The OSSClient is built lazily from it by putFile through
 * initClient, and is dropped whenever a new configuration is stored so that the next upload
 * rebuilds it. Callers normally use the single shared instance and should call updateConfig, or
 * check checkKeyValid, before uploading.
 */
package com.pet.circle.main.upload

import android.content.Context
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider
import com.alibaba.sdk.android.oss.common.utils.OSSUtils
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.startupprotect.utils.isNotBlankText
import com.cytavel.networking.http.core.await
import com.cytavel.routerprotocol.service.postcard.service.UpdateOssConfigListener
import com.cytavel.routerprotocol.service.postcard.service.UploadStateListener
import com.pet.circle.main.api.MTRetrofit
import com.pet.circle.main.api.PostCardService
import com.pet.circle.main.model.OssConfigModel
import com.pet.circle.main.model.OssConfigRequest
import java.io.File
import java.util.UUID
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode

/**
 * 文件上传客户端
 */
class UploadClient {

    /**
     * A random UUID string gives each uploaded object a fresh key.
     */
    fun getUUID() = UUID.randomUUID().toString()

    /**
     * Null until the first putFile or initClient call, and reset to null by updateConfig so the
     * next upload rebuilds it against new settings.
     */
    private var ossClient: OSSClient? = null

    var ossConfig: OssConfigModel? = null

    /**
     * 检查Key是否有效
     */
    fun checkKeyValid() = ossConfig?.let {
        // True only when a config is loaded and all five fields are non-blank; a null config
        // yields false.
        !it.endPointPublic.isNullOrBlank() && !it.accessKeyId.isNullOrBlank() && !it.accessKeySecret.isNullOrBlank() &&
                !it.bucketName.isNullOrBlank() && !it.staticDomain.isNullOrBlank()
    } ?: false

    /**
     * 初始化OSSClient
     */
    fun initClient(context: Context) {
        // Both timeouts are 15 s; each request is retried at most twice, and at most five requests
        // run at once.
        val conf = ClientConfiguration().apply {
            connectionTimeout = CONNECTION_TIMEOUT // 连接超时时间，ms
            socketTimeout = SOCKET_TIMEOUT // Socket超时，ms
            maxConcurrentRequest = MAX_CONCURRENT_REQUEST // 最大并发请求数
            maxErrorRetry = MAX_ERROR_RETRY  // 失败后最大重试次数
        }
        val credentialProvider = object : OSSCustomSignerCredentialProvider() {
            // Signs every request with the key pair current at signing time, so the signer always
            // reads ossConfig rather than a copy taken at construction.
            override fun signContent(content: String): String {
                return try {
                    OSSUtils.sign(ossConfig?.accessKeyId, ossConfig?.accessKeySecret, content)
                } catch (e: IllegalStateException) {
                    // A signing IllegalStateException is logged and an empty signature is returned
                    // instead of throwing into the SDK.
                    HiLogger.error(e.message)
                    ""
                }
            }
        }
        // The endpoint is fixed when the client is built, which is why updateConfig drops the
        // client when the endpoint changes.
        ossClient = OSSClient(context.applicationContext, ossConfig?.endPointPublic, credentialProvider, conf)
    }

    /**
     * 上传文件
     */
    fun putFile(
        context: Context, dir: String, filePath: String, suffix: String,
        uploadListener: UploadStateListener?
    ): OSSAsyncTask<PutObjectResult>? {
        if (ossClient == null) initClient(context)
        var fileName = getUUID()
        if (suffix.isNotBlankText()) fileName += suffix
        // For example, dir "avatar" and suffix ".jpg" give the key "avatar/<uuid>.jpg"; an empty
        // dir leaves the key at the bucket root.
        if (dir.isNotEmpty()) fileName = dir + File.separator + fileName
        val requestDto = PutObjectRequest(ossConfig?.bucketName, fileName, filePath).apply {
            progressCallback = object : OSSProgressCallback<PutObjectRequest> {
                override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {
                    // Integer percentage: 512 of 2048 bytes gives 100 * 512 / 2048 = 25.
                    val progress = (100 * currentSize / totalSize).toInt()
                    uploadListener?.onUploadProgress(currentSize, totalSize, progress)
                }
            }
        }
        return ossClient?.asyncPutObject(requestDto, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                // The public URL is the static domain and the object key joined directly, with no
                // separator added.
                val remoteUrl = ossConfig?.staticDomain + fileName
                uploadListener?.uploadSuccess(remoteUrl)
            }

            override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
                // A client-side error takes precedence over a service error; if neither is set, a
                // generic exception is reported.
                when {
                    clientException != null -> uploadListener?.uploadFailure(clientException)
                    serviceException != null -> uploadListener?.uploadFailure(serviceException)
                    else -> uploadListener?.uploadFailure(Exception("上传失败"))
                }
            }
        })
    }

    fun updateConfig(listener: UpdateOssConfigListener? = null) {
        // Fetches only while no config is held, so later calls do nothing and never invoke the
        // listener. The coroutine runs on GlobalScope's default dispatcher, so listener callbacks
        // arrive off the main thread.
        if (ossConfig == null) GlobalScope.launch {
            val response = MTRetrofit.instance().getService(PostCardService::class.java)
                .getOssConfig(OssConfigRequest()).await()
            if (response.isSuccess && response.data != null) {
                val data = response.data as OssConfigModel
                // When a config already exists, the client is dropped only if the endpoint or the
                // key pair changed.
                ossConfig?.apply {
                    if (!endPointPublic?.equals(data.endPointPublic)!! || !accessKeyId?.equals(data.accessKeyId)!! ||
                        !accessKeySecret?.equals(data.accessKeySecret)!!
                    ) {
                        ossClient = null
                    }
                } ?: {
                    // With no previous config, any existing client is dropped so it is rebuilt
                    // from the new data.
                    ossClient = null
                }()
                // The config is stored before success() fires, so the listener can upload
                // immediately.
                ossConfig = data
                listener?.success()
            } else {
                listener?.failed(response.msg)
            }
        }
    }

    companion object {

        private const val CONNECTION_TIMEOUT = 15 * 1000
        private const val SOCKET_TIMEOUT = 15 * 1000
        private const val MAX_CONCURRENT_REQUEST = 5
        private const val MAX_ERROR_RETRY = 2

        /**
         * Created on first access without locking, so concurrent first access can build more than
         * one instance.
         */
        val instance: UploadClient by lazy(LazyThreadSafetyMode.NONE) { UploadClient() }
    }
}
