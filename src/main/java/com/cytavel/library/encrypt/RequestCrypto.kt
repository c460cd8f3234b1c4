package com.cytavel.library.encrypt

import android.content.res.AssetManager
import org.json.JSONObject

/**
 * Static request crypto of the gateway, done by the native cipher: bodies are encrypted and
 * decrypted with the key set of the build ([isRelease] picks release or test keys), and the
 * signature headers of a plaintext body come from the signing key shipped in the assets.
 */
class RequestCrypto(private val assetManager: AssetManager, private val isRelease: Boolean) {

    private val keySet: Int
        get() = if (isRelease) 1 else 0

    fun encrypt(content: String): String {
        return String(NativeCipher.m(content.toByteArray(Charsets.UTF_8), keySet), Charsets.UTF_8)
    }

    fun decrypt(content: String): String {
        return String(NativeCipher.d(content.toByteArray(Charsets.UTF_8), keySet), Charsets.UTF_8)
    }

    /** Header name to value, as the native signer answers them (a JSON object). */
    fun signRequest(content: String): Map<String, String> {
        val signed = JSONObject(String(NativeCipher.s(content.toByteArray(Charsets.UTF_8), assetManager), Charsets.UTF_8))
        val headers = LinkedHashMap<String, String>()
        signed.keys().forEach { headers[it] = signed.getString(it) }
        return headers
    }
}
