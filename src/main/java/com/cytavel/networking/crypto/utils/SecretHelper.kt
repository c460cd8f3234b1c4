/*
 * Manages a per-device secret that encrypts HTTP traffic passing through OkHttp interceptors. The
 * secret is kept encrypted in Prefs together with a fingerprint hash, an expiry in seconds and a
 * key version. fetchSecret serves the secret from that cache, or requests it from secretUrl
 * through chain.proceed when the cache is empty. encryptRequest and decryptResponse then use the
 * plain secret it returns. checkSecretIsExpired refreshes the cache in the background through
 * SecretChecker, and turns server codes 611 and 612 into the two flags. Failures can become
 * synthetic HTTP 200 JSON replies through invalidFingerprintResponse and invalidSecretResponse.
 */
package com.cytavel.networking.crypto.utils

import android.app.Application
import android.os.AsyncTask
import android.text.TextUtils
import com.cytavel.devicefingerprint.DeviceFingerprint
import com.cytavel.devicefingerprint.entity.Fingerprint
import com.cytavel.library.encrypt.RequestCrypto
import com.cytavel.networking.crypto.exception.InvalidFingerprintByServerException
import com.cytavel.networking.crypto.exception.InvalidFingerprintException
import com.cytavel.networking.crypto.exception.InvalidSecretException
import com.cytavel.networking.crypto.exception.UseStaticCryptoException
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * Construction registers this object as the value getInstance returns, so building a second helper
 * replaces the first.
 */
class SecretHelper(context: Application, private val secretUrl: String, private val crypto: RequestCrypto) {
    val prefs: Prefs
    var fp: Fingerprint
    var secretChecker: SecretChecker

    /**
     * Set by the background refresh when the server answers 611; the synchronized accessors let
     * interceptor threads read a value written on the AsyncTask thread.
     */
    var isFingerprintMarkInvalidByServer: Boolean = false
        @Synchronized set // 服务端标记指纹不合法
        @Synchronized get
    /**
     * Set by the background refresh on 612; no code in this class resets either flag to false.
     */
    var isSwitchStaticCrypto: Boolean = false // 服务端标记使用静态加密方案
        @Synchronized set
        @Synchronized get

    init {
        helperInstance = this
        prefs = Prefs(context)
        fp = DeviceFingerprint.getFingerprint(context)
        // The fingerprint string is passed by value here, so the checker keeps it even if fp is
        // reassigned later.
        secretChecker = SecretChecker(secretUrl, crypto, fp.fingerprint, prefs)
    }

    /**
     * Returns at once; the refresh runs on AsyncTask's executor, so callers only see a new secret
     * on later reads. Example: with a stored expiry of 1000000 s and a current time of 960000 s,
     * the remainder is 40000, which is below 43200, so a refresh starts.
     */
    fun checkSecretIsExpired() {
        // prefs.getSecretExpired() is in seconds, so the current time is divided by 1000. If fewer than 12
        // hours remain, or the secret has already expired, a refresh runs in the background while
        // the cached secret stays in use.
        if (prefs.getSecretExpired() - System.currentTimeMillis() / 1000 < DURATION_SECRET_INVALID) { // about to expire
            AsyncTask.execute {
                val resp: String?
                try {
                    resp = secretChecker.fetchSecret()
                } catch (invalidException: InvalidFingerprintByServerException) {
                    isFingerprintMarkInvalidByServer = true
                    return@execute
                } catch (useStaticCrypto: UseStaticCryptoException) {
                    isSwitchStaticCrypto = true
                    return@execute
                }

                // A null or empty reply from the checker leaves the cache untouched.
                if (TextUtils.isEmpty(resp)) {
                    return@execute
                }
                try {
                    val jsonObject = JSONObject(resp)
                    val code = jsonObject.getInt(KEY_CODE)
                    // Any other code keeps the old secret, and unlike fetchSecret no exception
                    // leaves this thread.
                    if (code != 0) { // 0 表示请求成功
                        return@execute
                    }
                    val data = jsonObject.getJSONObject(KEY_DATA)
                    val secret = data.getString(KEY_SECRET)
                    val fingerprintHash = data.getString(KEY_FINGERPRINT_HASH)
                    // Here the expiry field is required; if it is missing, getLong throws before
                    // the edit, so nothing is written.
                    val expired = data.getLong(KEY_EXPIRED)
                    val keyVersion = data.getString(KEY_VERSION)
                    // The secret is stored encrypted with crypto, and fetchSecret decrypts it on
                    // read; all four fields go in one commit.
                    prefs.edit()
                        .setSecret(crypto.encrypt(secret))
                        .setFingerprintHash(fingerprintHash)
                        .setSecretExpired(expired)
                        .setSecretVersion(keyVersion)
                        .commit()
                } catch (e: Throwable) {
                    // JSON and storage errors are only printed, and the thread ends with the
                    // previous cache in place.
                    e.printStackTrace()
                }
            }
        }
    }

    fun clearSecret() {
        // Only the secret is emptied; the hash, expiry and version stay, so the next fetchSecret
        // goes to the server and sends the old key version.
        prefs.setSecret("")
    }

    /**
     * Reading the body as a string consumes it; the copy keeps the status and headers, but its
     * body is the decrypted text with the JSON media type.
     */
    fun decryptResponse(response: Response, secret: String): Response {
        val encryptBody = response.body()?.string()
        return response.newBuilder().body(ResponseBody.create(MEDIA_TYPE, EncryptUtils.decrypt(encryptBody!!, secret)))
            .build()
    }

    fun encryptRequest(request: Request, secret: String): Request {
        // The plaintext comes from the request's String tag, not its body, so callers must tag the
        // request with that string first.
        val requestStr = request.tag(String::class.java) as String

        val encryptRequest = EncryptUtils.encrypt(requestStr, secret)

        val fingerprintHash = prefs.getFingerprintHash()
        val keyVersion = prefs.getSecretVersion()
        // key-version 服务器返回，每次透传
        // fingerprint-hash 服务器返回，每次透传
        val builder = request.newBuilder()
        // The signature is computed over the plaintext, before the body is replaced by the
        // encrypted text and the method is set to POST.
        val signMap = crypto.signRequest(requestStr)
        signMap.forEach { entry ->
            builder.header(entry.key, entry.value)
        }
        // header() replaces earlier values, so these two override any same-named entries from
        // signMap.
        builder.header(KEY_FINGERPRINT_HASH, fingerprintHash)
            .header(KEY_VERSION, keyVersion)
        return builder
            .post(RequestBody.create(MEDIA_TYPE, encryptRequest))
            .build()
    }

    /**
     * Returns the plain secret. On a cache hit it only decrypts the stored value; otherwise it
     * signs the fingerprint and key version, posts them encrypted, and caches the answer.
     */
    fun fetchSecret(chain: Interceptor.Chain): String {
        val encSecret = prefs.getSecret()
        if (!TextUtils.isEmpty(encSecret)) {
            return crypto.decrypt(encSecret)
        }

        if (TextUtils.isEmpty(fp.fingerprint)) {
            throw InvalidFingerprintException("get invalid fingerprint from sdk")
        }

        // fetch secret from server
        // append fingerprint in request
        val keyVersion = prefs.getSecretVersion()
        val requestStr = JSONObject()
            .put(KEY_FINGERPRINT, fp.fingerprint)
            .put(KEY_VERSION, keyVersion)
            .toString()

        val builder = Request.Builder()
            .url(secretUrl)
        val signMap = crypto.signRequest(requestStr)
        signMap.forEach { entry ->
            builder.header(entry.key, entry.value)
        }
        builder.post(RequestBody.create(MEDIA_TYPE, crypto.encrypt(requestStr)))

        val secretResponse: Response = chain.proceed(builder.build())
        // The status code is checked before the body, and these exceptions propagate to the
        // interceptor calling this method.
        if (secretResponse.code() == 611) {
            throw InvalidFingerprintByServerException("invalid fingerprint by server")
        }
        if (secretResponse.code() == 612) {
            throw UseStaticCryptoException("use static crypto by server")
        }

        val encryptRespStr = secretResponse.body()?.string()
        if (secretResponse.body() == null || TextUtils.isEmpty(encryptRespStr)) {
            throw InvalidSecretException("get invalid secret from server")
        }
        // The secret endpoint's response body is encrypted with crypto, not with a session secret.
        val decryptRespStr = crypto.decrypt(encryptRespStr!!)
        val jsonObject = JSONObject(decryptRespStr)
        val code = jsonObject.getInt(KEY_CODE)
        if (code != 0) {
            throw InvalidSecretException("get invalid secret from server")
        }

        try {
            val data = jsonObject.getJSONObject(KEY_DATA)
            val secret = data.getString(KEY_SECRET)
            val fingerprintHash = data.getString(KEY_FINGERPRINT_HASH)
            // The expiry is optional here; when it is absent, the previously stored expiry is
            // kept.
            val expired = if (data.has(KEY_EXPIRED)) {
                data.getLong(KEY_EXPIRED)
            } else {
                prefs.getSecretExpired()
            }
            val serverKeyVersion = data.getString(KEY_VERSION)
            // save secret to cache
            prefs.edit()
                .setSecret(crypto.encrypt(secret))
                .setFingerprintHash(fingerprintHash)
                .setSecretExpired(expired)
                .setSecretVersion(serverKeyVersion)
                .commit()
            return secret

        } catch (e: Exception) {
            // A missing field fails before the edit, so the cache stays unchanged and every parse
            // failure surfaces as InvalidSecretException.
            throw InvalidSecretException("get invalid secret from server")
        }
    }

    /**
     * Builds a response locally, without network: HTTP 200 with a JSON body holding code -10010
     * and the error text, so callers parse it like a server reply; inner_start_time records the
     * creation time in milliseconds.
     */
    fun invalidFingerprintResponse(chain: Interceptor.Chain, e: Exception): Response {
        val request = chain.request()
        val start = System.currentTimeMillis()

        var errMessage = "unknow error"
        // Falls back to "unknow error" when the message is null or empty.
        if (!TextUtils.isEmpty(e.message)) {
            errMessage = e.message + ""
        }
        val invalidPrintError = JSONObject()
        invalidPrintError.put(KEY_CODE, -10010)
        invalidPrintError.put(KEY_MESSAGE, errMessage)
        return Response.Builder()
            .protocol(Protocol.HTTP_1_1)
            .header("inner_start_time", "" + start)
            .body(ResponseBody.create(MEDIA_TYPE, invalidPrintError.toString()))
            .request(request)
            .message(errMessage)
            .code(200)
            .build()
    }

    /**
     * Same shape as invalidFingerprintResponse, but code -10011 marks a failure to get the secret.
     */
    fun invalidSecretResponse(chain: Interceptor.Chain, e: Exception): Response {
        val request = chain.request()
        val start = System.currentTimeMillis()

        var errMessage = "unknow error"
        if (!TextUtils.isEmpty(e.message)) {
            errMessage = e.message + ""
        }
        val invalidScretError = JSONObject()
        invalidScretError.put(KEY_CODE, -10011)
        invalidScretError.put(KEY_MESSAGE, errMessage)
        return Response.Builder()
            .protocol(Protocol.HTTP_1_1)
            .header("inner_start_time", "" + start)
            .body(ResponseBody.create(MEDIA_TYPE, invalidScretError.toString()))
            .request(request)
            .message(errMessage)
            .code(200)
            .build()
    }

    companion object {
        /**
         * Used for every body this class creates, whether encrypted text or plain JSON.
         */
        private val MEDIA_TYPE: MediaType = MediaType.get("application/json; charset=UTF-8")
        /**
         * 12 * 60 * 60 = 43200 seconds, the same unit as prefs.getSecretExpired().
         */
        const val DURATION_SECRET_INVALID = 12 * 60 * 60 // 12小时，单位s

        const val KEY_CODE = "code"
        const val KEY_MESSAGE = "msg"
        const val KEY_DATA = "data"
        const val KEY_SECRET = "key"
        const val KEY_SECRET_REFRESH = "refresh"
        const val KEY_EXPIRED = "expired"
        const val KEY_FINGERPRINT = "fingerprint"
        const val KEY_FINGERPRINT_HASH = "fingerprint-hash"
        const val KEY_VERSION = "key-version" // 服务端标记秘钥 version

        const val TAG = "secretdev"

        /**
         * Holds the most recently constructed helper unless setInstance overrides it; it is null
         * before any construction.
         */
        private var helperInstance: SecretHelper? = null

        fun getInstance(): SecretHelper? {
            return helperInstance
        }

        /**
         * Passing null clears it, and getInstance returns null until another helper is
         * constructed.
         */
        fun setInstance(helper: SecretHelper?) {
            helperInstance = helper
        }

        fun getMediaType(): MediaType {
            return MEDIA_TYPE
        }
    }


}
