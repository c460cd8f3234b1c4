/*
 * Symmetric AES/CBC/PKCS5Padding helpers that turn a UTF-8 string into NO_WRAP Base64 and back.
 * The password's bytes serve as both key and IV, so encrypt and decrypt with the same password
 * round-trip. Any exception is printed and turned into an empty result.
 */
package com.cytavel.networking.crypto.utils

import android.util.Base64
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class EncryptUtils {
    companion object {

        /**
         * 密码学加密.
         *
         * @param content  带加密内容
         * @param password 加密key
         * @return 加密后的字符串
         */
        fun encrypt(content: String, password: String): String {
            return try {
                // Kotlin's toByteArray uses UTF-8, so the password must encode to 16, 24 or 32
                // bytes, for example a 16-character ASCII password for AES-128. Otherwise init
                // throws and "" is returned.
                val key = SecretKeySpec(password.toByteArray(), "AES")
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                val byteContent = content.toByteArray(Charset.forName("utf-8"))
                // A CBC IV must be 16 bytes, so in practice only a 16-byte password passes init
                // here.
                val iv = IvParameterSpec(password.toByteArray())
                cipher.init(Cipher.ENCRYPT_MODE, key, iv)// 初始化为加密模式的密码器
                Base64.encodeToString(cipher.doFinal(byteContent), Base64.NO_WRAP)
            } catch (e: Exception) {
                // The failure is printed and swallowed; callers get an empty string instead of an
                // exception.
                e.printStackTrace()
                ""
            }
        }

        /**
         * 密码学解密
         *
         * @param content  带解密内容
         * @param password 解密key
         * @return 解密后的内容
         */
        fun decrypt(content: String, password: String): String {
            return try {
                val key = SecretKeySpec(password.toByteArray(), "AES")
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                // Expects the single-line Base64 that encrypt produces; bad Base64, a wrong
                // password or bad padding all fall to the catch.
                val byteContent = Base64.decode(content, Base64.NO_WRAP)
                cipher.init(Cipher.DECRYPT_MODE, key,
                    IvParameterSpec(password.toByteArray()))// 初始化为解密模式的密码器
                val result = cipher.doFinal(byteContent) // 解密

                String(result, Charset.forName("utf-8"))
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

    }
}
