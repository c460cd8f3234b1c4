/*
 * Encrypts each request with a per-device secret obtained through SecretHelper and decrypts
 * successful responses, handing the call to StaticCryptoInterceptor when the server asks for it.
 * Two flags on the helper, fingerprint-invalid and switched-to-static, are set by earlier calls
 * and checked at the start of every call, short-circuiting it. After those checks, a secret is
 * fetched, and its typed exceptions map to a fallback or an error response. The encrypted request
 * then proceeds, and a successful reply is decrypted. Failed replies are interpreted by status
 * 610, 611 or 612. Every non-IO failure is wrapped in IOException, since OkHttp's interceptor
 * contract reports errors that way.
 */
package com.cytavel.networking.crypto

import android.app.Application
import android.content.Context
import com.cytavel.library.encrypt.RequestCrypto
import com.cytavel.networking.crypto.Constants.CODE_INVALID_FINGERPRINT
import com.cytavel.networking.crypto.Constants.CODE_INVALID_SECRET
import com.cytavel.networking.crypto.Constants.CODE_USE_STATIC_CRYPTO
import com.cytavel.networking.crypto.exception.InvalidFingerprintByServerException
import com.cytavel.networking.crypto.exception.InvalidFingerprintException
import com.cytavel.networking.crypto.exception.InvalidSecretException
import com.cytavel.networking.crypto.exception.UseStaticCryptoException
import com.cytavel.networking.crypto.utils.SecretHelper
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * <pre>
 *    desc   : 网络动态加密和解密拦截器
 * </pre>
 */
class DynamicCryptoInterceptor(
    context: Context,
    url: String,
    crypto: RequestCrypto,
    secretCheck: Boolean
) :
    Interceptor {

    /**
     * Kotlin's default lazy is synchronized, so one SecretHelper, with its optional expiry check,
     * is built on the first intercept and shared by all later calls.
     */
    private val secretHelperLazy = lazy {
        SecretHelper(context.applicationContext as Application, url, crypto).apply {
            if (secretCheck){
                checkSecretIsExpired()
            }
        }
    }
    private val secretHelper: SecretHelper
        get() = secretHelperLazy.value

    private val staticInterceptor = StaticCryptoInterceptor(crypto)

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Once the fingerprint is marked invalid, every later request gets the error response
        // without a secret being fetched.
        if (secretHelper.isFingerprintMarkInvalidByServer){
            return secretHelper.invalidFingerprintResponse(chain, InvalidFingerprintException("网络异常，请退出重启app再试试"))
        }
        if (secretHelper.isSwitchStaticCrypto) return staticInterceptor.intercept(chain)
        // Each failure from fetchSecret is mapped: a server fingerprint rejection marks the flag,
        // static-crypto and local fingerprint errors switch to static mode, and a bad secret
        // yields the helper's error response.
        val secret = try {
            secretHelper.fetchSecret(chain)
        } catch (e: InvalidFingerprintByServerException){
            //标记设备指纹无效
            secretHelper.isFingerprintMarkInvalidByServer = true
            return secretHelper.invalidFingerprintResponse(chain, InvalidFingerprintException("网络异常，请退出重启app再试试"))
        } catch (e: UseStaticCryptoException){
            secretHelper.isSwitchStaticCrypto = true
            return try {
                staticInterceptor.intercept(chain)
            } catch (e1: Throwable) {
                throw IOException(e1)
            }
        } catch (e: InvalidFingerprintException){
            secretHelper.isSwitchStaticCrypto = true
            return try {
                staticInterceptor.intercept(chain)
            } catch (e1: Throwable) {
                throw IOException(e1)
            }
        } catch (e: InvalidSecretException){
            return secretHelper.invalidSecretResponse(chain, e)
        } catch (e: Throwable) {
            if (e is IOException) {
                throw e
            }
            throw IOException(e)
        }
        try {
            val normalResponse = chain.proceed(secretHelper.encryptRequest(request, secret))
            val normalResponseBody = normalResponse.body()
            if (normalResponse.isSuccessful) {
                return secretHelper.decryptResponse(normalResponse, secret)
            }
            // The body can be read only once, so it is read here for the error message before the
            // status is examined.
            var msg = normalResponseBody?.string()
            when (normalResponse.code()) {
                CODE_INVALID_FINGERPRINT -> {
                    secretHelper.isFingerprintMarkInvalidByServer = true
                    msg = "invalid device fingerprint"
                }
                // The cached secret is cleared so that fetchSecret obtains a fresh one, and the
                // request is retried exactly once; calling proceed twice is allowed only when this
                // is registered as an application interceptor.
                CODE_INVALID_SECRET -> {
                    secretHelper.clearSecret()
                    //重试一次
                    val retrySecret = secretHelper.fetchSecret(chain)
                    val response = chain.proceed(secretHelper.encryptRequest(request, retrySecret))
                    if (response.isSuccessful) {
                        return secretHelper.decryptResponse(response, retrySecret)
                    }
                    msg = "invalid secret key"
                }
                // Sets the flag first, so this and every later request go through the static
                // interceptor.
                CODE_USE_STATIC_CRYPTO -> {
                    //切换为静态密钥
                    secretHelper.isSwitchStaticCrypto = true
                    return staticInterceptor.intercept(chain)
                }
            }
            // Any other status, or a retry that still fails, ends here, for example "610 - invalid
            // secret key".
            throw IOException("${normalResponse.code()} - $msg")
        } catch (e: Throwable) {
            if (e is IOException) {
                throw e
            }
            throw IOException(e)
        }
    }
}
