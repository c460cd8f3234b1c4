/*
 * Encrypts and decrypts byte arrays with AES under a raw key the caller supplies. Each call builds
 * its own key spec and Cipher, so calls share no cipher state, and both directions use the same
 * transformation string.
 */
package com.bytedance.labcv.bytedcertsdk.utils

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object AESUtils {

    /**
     * 加密算法
     */
    private var cipherTransformation = "AES/ECB/PKCS5Padding"

    private fun createKeySpec(aesSecretKey: ByteArray): SecretKeySpec {
        // The key length is not checked here; cipher.init throws InvalidKeyException unless it is
        // 16, 24 or 32 bytes.
        return SecretKeySpec(aesSecretKey, "AES")
    }

    private fun runCipher(encryptData: ByteArray, cipher: Cipher): ByteArray {
        return cipher.doFinal(encryptData)
    }

    fun decryptDataForAES(decryptData: ByteArray, aesSecretKey: ByteArray): ByteArray {
        val key = createKeySpec(aesSecretKey)
        val cipher = Cipher.getInstance(cipherTransformation) //得到加密对象Cipher
        cipher.init(Cipher.DECRYPT_MODE, key) //设置工作模式
        return runCipher(decryptData, cipher)
    }

    fun encryptDataForAES(encryptData: ByteArray, aesSecretKey: ByteArray): ByteArray {
        val key = createKeySpec(aesSecretKey)
        val cipher = Cipher.getInstance(cipherTransformation) //得到加密对象Cipher
        cipher.init(Cipher.ENCRYPT_MODE, key) //设置工作模式为加密模式，使用密钥对加密对象初始化
        return runCipher(encryptData, cipher)
    }

}
