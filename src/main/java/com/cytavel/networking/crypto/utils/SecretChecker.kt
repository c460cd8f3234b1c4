/*
 * Requests a new secret over HttpURLConnection by POSTing a signed, encrypted JSON body to
 * secretUrl. The body holds the fingerprint, a refresh flag and the stored key version. Statuses
 * 611 and 612 are rethrown as typed exceptions. Any other failure is printed and swallowed,
 * leaving whatever text was read. The response lines are joined and decrypted. If decryption
 * throws, the raw text is returned. If nothing was read, an empty string is returned.
 */
package com.cytavel.networking.crypto.utils

import android.text.TextUtils
import com.cytavel.library.encrypt.RequestCrypto
import com.cytavel.networking.crypto.Constants.CODE_INVALID_FINGERPRINT
import com.cytavel.networking.crypto.Constants.CODE_USE_STATIC_CRYPTO
import com.cytavel.networking.crypto.exception.InvalidFingerprintByServerException
import com.cytavel.networking.crypto.exception.UseStaticCryptoException
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * <pre>
 *    desc   : 密钥工具类
 * </pre>
 */
class SecretChecker(
    val secretUrl: String,
    val crypto: RequestCrypto,
    val fingerprint: String,
    val prefs: Prefs
) {

    /**
     * 变更密钥
     */
    fun fetchSecret(): String {
        val json = StringBuilder()
        var conn: HttpURLConnection? = null
        try {
            val url = URL(secretUrl)
            conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            // Connect and read each time out after 10 seconds.
            conn.connectTimeout = 10000
            conn.readTimeout = 10000
            conn.useCaches = false
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
            conn.setRequestProperty("Accept", "application/json")

            // key-version is an empty string when no version has been stored yet.
            val content = JSONObject().put("fingerprint", fingerprint)
                .put("refresh", true).put("key-version", prefs.getSecretVersion())
                .toString()

            // The signature headers are computed over the plaintext JSON, while the body carries
            // its encrypted form.
            crypto.signRequest(content).forEach {
                conn.setRequestProperty(it.key, it.value)
            }

            // 设置请求 Body
            val outputStream = conn.outputStream
            val dataOutputStream = DataOutputStream(outputStream)
            val body = crypto.encrypt(content)
            // writeBytes keeps only the low eight bits of each char, so the body must be
            // single-byte text.
            dataOutputStream.writeBytes(body)
            dataOutputStream.flush()
            dataOutputStream.close()
            // The status is checked before reading, because HttpURLConnection's inputStream throws
            // for statuses of 400 and above, which include 611 and 612.
            when (conn.responseCode) {
                CODE_INVALID_FINGERPRINT -> {
                    throw InvalidFingerprintByServerException("invalid fingerprint by server")
                }
                CODE_USE_STATIC_CRYPTO -> {
                    throw UseStaticCryptoException("use static crypto by server")
                }
            }
            val `in` = conn.inputStream
            val reader = BufferedReader(InputStreamReader(`in`))
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                json.append(line)
                json.append('\r')
            }
            reader.close()
        } catch (e: Throwable) {
            e.printStackTrace()
            // Only these two exceptions propagate; timeouts and other errors are swallowed here.
            if(e is InvalidFingerprintByServerException){
                throw InvalidFingerprintByServerException("invalid fingerprint by server")
            }
            if(e is UseStaticCryptoException){
                throw UseStaticCryptoException("use static crypto by server")
            }
        } finally {
            // Disconnects on success, on a swallowed error and on a rethrown error alike.
            conn?.disconnect()
        }
        // With an empty buffer this skips decryption and returns an empty string.
        if (!TextUtils.isEmpty(json)) {
            try {
                // If decrypt throws, control falls through and the undecrypted text is returned
                // instead.
                return crypto.decrypt(json.toString())
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return json.toString()
    }

}
