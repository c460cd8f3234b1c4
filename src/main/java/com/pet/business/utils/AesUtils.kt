/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using Base64 text on the
 * cipher side and UTF-8 on the plain side. The two methods mirror each other, so text encrypted
 * with one key and IV pair decrypts only with the same pair. Both return null for null or empty
 * input and for any exception, printing the stack trace instead of throwing.
 */
package com.pet.business.utils

import com.cytavel.bundlelibrary.util.Base64

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesUtils {
    //算法/模式/补码方式
    private const val TRANSFORM_CBC_PKCS5 = "AES/CBC/PKCS5Padding"
    private const val KEY_DEFAULT = "YOUR_AES_KEY_016"
    private const val IV_DEFAULT = "YOUR_AES_IV_0016"

    /**
     * AES加密算法 CBC模式
     * @param key  密钥
     * @param iv   偏移量
     * @param encData  加密内容
     */
    @Throws(Exception::class)
    fun encryptCbcMode(encData: String?, key: String = KEY_DEFAULT, iv: String = IV_DEFAULT):String? {
        if (encData == null || encData.isEmpty()) {
            return null
        }
        // A key whose length is not 16 characters falls back to KEY_DEFAULT, so a 15-character key
        // is silently replaced; 16 ASCII characters give 16 bytes, which is AES-128.
        val key = if (key.length != 16) KEY_DEFAULT else key
        try {
            // The IV length is not checked here; cipher.init rejects an IV that is not 16 bytes,
            // which lands in the catch and returns null.
            val ivParamSpec = IvParameterSpec(iv.toByteArray())
            val encodeFormat = "AES"
            val keySpec = SecretKeySpec(key.toByteArray(charset("utf-8")), encodeFormat)
            val cipher = Cipher.getInstance(TRANSFORM_CBC_PKCS5)
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParamSpec) // 加密
            val baseByte = cipher.doFinal(encData.toByteArray(charset("utf-8")))
            return Base64.encode(baseByte, 0, baseByte.size);
        }catch (e:Exception){
            e.printStackTrace()
        }
        return null
    }

    /**
     * AES解密 CBC模式
     * @param key  密钥
     * @param iv   偏移量
     * @param decContent  解密内容
     */
    @Throws(Exception::class)
    fun decryptCbcMode(decContent: String?, key: String = KEY_DEFAULT, iv: String = IV_DEFAULT):String? {
        if (decContent == null || decContent.isEmpty()) {
            return null
        }
        val key = if (key.length != 16) KEY_DEFAULT else key
        try {
            val ivParamSpec = IvParameterSpec(iv.toByteArray())
            val encodeFormat = "AES"
            val keySpec = SecretKeySpec(key.toByteArray(charset("utf-8")), encodeFormat)
            val cipher = Cipher.getInstance(TRANSFORM_CBC_PKCS5)
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParamSpec) // 解密
            // The input must be Base64 text as produced by encryptCbcMode; a wrong key or IV
            // usually fails the padding check in doFinal and yields null.
            val baseByte = cipher.doFinal(Base64.decode(decContent))
            return String(baseByte,charset("utf-8"));
        }catch (e:Exception){
            e.printStackTrace()
        }
        return null
    }
}
