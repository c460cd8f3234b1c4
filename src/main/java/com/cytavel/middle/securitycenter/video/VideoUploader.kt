/*
 * Uploads local files to an object storage bucket through the OSS SDK and suspends the calling
 * coroutine until the put finishes. The OSS client is built lazily on first upload with fixed
 * timeouts, concurrency and retry limits. It gets credentials from a federation provider that asks
 * SCRepo for a temporary token at most once per 10 seconds and otherwise returns the cached one. A
 * server failure swaps in a new provider, but the fetch time and cache are shared object state, so
 * the throttle still applies to it.
 */
package com.cytavel.middle.securitycenter.video

import android.os.SystemClock
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.blankj.utilcode.util.Utils
import com.cytavel.middle.securitycenter.net.SCRepo
import com.cytavel.publicbundle.logger.Logger
import java.util.Date
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object VideoUploader {
    private const val ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com"
    private const val BUCKET_NAME = "kepler-notcar"
    /**
     * 90 * 24 * 3600 = 7,776,000 is multiplied by 1000L, so the product 7,776,000,000 is computed
     * as a Long.
     */
    private const val EXPIRATION_MS = 90 * 24 * 3600 * 1000L //  文件过期时间90天
    private const val TIMEOUT_MS = 15 * 1000 //  上传超时时间 15秒
    private const val MAX_CONCURRENT_REQUESTS = 5  //  oss同时并发请求数
    private const val MAX_ERROR_RETRY = 2  //  oss上传失败重试次数
    private const val TOKEN_REFRESH_INTERVAL_MS = 10000L //  重新从服务器拉取token最小时间间隔

    private var lastTokenFetchTime: Long = 0  //  最后一次token拉取时间
    private var cachedToken: OSSFederationToken? = null  //  缓存的oss token

    /**
     * Built on first access only; Utils.getApp() must already be initialised by then.
     */
    private val ossClient: Lazy<OSS> = lazy {
        val config: ClientConfiguration = ClientConfiguration().apply {
            connectionTimeout = TIMEOUT_MS
            socketTimeout = TIMEOUT_MS
            maxConcurrentRequest = MAX_CONCURRENT_REQUESTS
            maxErrorRetry = MAX_ERROR_RETRY
        }
        OSSClient(Utils.getApp(), ENDPOINT, getOSSProvider(), config) //  初始化OSS Client
    }

    /**
     * OSSClient操作类
     */
    private fun getOssClient(): OSS {
        return ossClient.value
    }

    private fun getOSSProvider(): OSSFederationCredentialProvider {
        return object : OSSFederationCredentialProvider() {
            override fun getFederationToken(): OSSFederationToken? {
                val now = SystemClock.elapsedRealtime()
                // elapsedRealtime is monotonic, so wall-clock changes do not affect the throttle.
                // Because lastTokenFetchTime starts at 0, the first call fetches unless the device
                // booted less than 10 seconds ago.
                if (now - lastTokenFetchTime > TOKEN_REFRESH_INTERVAL_MS) {
                    //  10s内不重复请求token
                    val response = SCRepo.getVideoOssToken()
                    if (response != null && response.isSuccess()) {
                        response.data?.let { oss ->
                            lastTokenFetchTime = now
                            Logger.warn("get token from server expiration=${oss.expiration}")
                            OSSFederationToken(
                                oss.accessKeyId,
                                oss.accessKeySecret,
                                oss.securityToken,
                                oss.expiration / 1000L
                            ).also {
                                this@VideoUploader.cachedToken = it
                                return it
                            }
                        }
                    }
                }
                //  缓存的token
                Logger.warn("get token from cache expiration =${this@VideoUploader.cachedToken?.expiration}")
                return this@VideoUploader.cachedToken
            }
        }

    }

    /**
     * 文件上传至oss
     */
    suspend fun uploadFile2OSS(fileName: String, ossPath: String): String {
        //  上传到OSS
        val metadata = ObjectMetadata()
        runCatching {
            // Computes a Base64 MD5 of the file at fileName; if that throws, the request goes out
            // without Content-MD5.
            metadata.contentMD5 = BinaryUtil.calculateBase64Md5(fileName)
        }
        metadata.expirationTime = Date(Date().time + EXPIRATION_MS)
        val put = PutObjectRequest(BUCKET_NAME, ossPath, fileName, metadata)
        return suspendCancellableCoroutine<String> { cont ->
            val task = getOssClient().asyncPutObject(put, object :
                OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(
                    request: PutObjectRequest,
                    result: PutObjectResult
                ) {
                    Logger.debug("uploadFile2OSS  Success name=" + fileName + " ossPath=" + ossPath)
                    // Success yields the object's ETag and failure yields an empty string, so
                    // callers must treat "" as a failed upload.
                    cont.resume(result.eTag)
                }

                override fun onFailure(
                    request: PutObjectRequest,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    if (serviceException != null) {
                        Logger.verbose(
                            "uploadFile2OSS name=" + fileName + " errorMsg = "
                                    + serviceException.message
                        )
                        // Only server-side failures reset the provider; client errors such as
                        // timeouts just return "".
                        getOssClient().updateCredentialProvider(getOSSProvider())
                    }
                    cont.resume("")
                    Logger.verbose("uploadFile2OSS name=" + fileName + " Exception")
                }
            })
            // Cancelling the coroutine also cancels the OSS task.
            cont.invokeOnCancellation {
                task.cancel()
            }
        }
    }
}
