package com.cytavel.magiccube.utils

import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Digests of the card engine: the md5 a style url carries to check its download, the md5 that
 * names a style given as text, and the keyed digest that names a preload (its data under its url).
 */
object EncryptUtils {

    private val HEX = "0123456789ABCDEF".toCharArray()

    /**
     * Upper-case hex of the bytes' md5, the form a style url's md5 parameter is compared in.
     */
    @JvmStatic
    fun md5ToHexString(bytes: ByteArray): String {
        val digest = MessageDigest.getInstance("MD5").digest(bytes)
        val out = StringBuilder(digest.size * 2)
        for (b in digest) {
            val v = b.toInt() and 0xFF
            out.append(HEX[v ushr 4]).append(HEX[v and 0x0F])
        }
        return out.toString()
    }

    /**
     * Null for null text or when the platform has no md5.
     */
    @JvmStatic
    fun md5(text: String?): String? {
        if (text == null) return null
        return try {
            md5ToHexString(text.toByteArray(Charsets.UTF_8))
        } catch (e: Exception) {
            null
        }
    }

    /**
     * HMAC-MD5 of content under key, as upper-case hex: equal content under the same key gives the
     * same value. Throws for an empty key.
     */
    @JvmStatic
    fun encrypt(content: String, key: String): String {
        val mac = Mac.getInstance("HmacMD5")
        mac.init(SecretKeySpec(key.toByteArray(Charsets.UTF_8), "HmacMD5"))
        val digest = mac.doFinal(content.toByteArray(Charsets.UTF_8))
        val out = StringBuilder(digest.size * 2)
        for (b in digest) {
            val v = b.toInt() and 0xFF
            out.append(HEX[v ushr 4]).append(HEX[v and 0x0F])
        }
        return out.toString()
    }
}
