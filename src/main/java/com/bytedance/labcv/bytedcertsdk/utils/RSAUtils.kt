/*
 * Does RSA encryption with a public key and decryption with a private key, both given as PEM-style
 * Base64 text. Key text goes through stripPemLines, then is Base64-decoded, then parsed into a key
 * by KeyFactory. Each call then runs one doFinal on a fresh Cipher.
 */
package com.bytedance.labcv.bytedcertsdk.utils

import android.util.Base64
import java.security.KeyFactory
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

object RSAUtils {

    /**
     * 加密算法
     */
    private var cipherTransformation = "RSA/None/PKCS1Padding"

    /**
     * 获取密钥字节数组
     */
    private fun decodeKeyBytes(rsaKey: String): ByteArray {
        val realKey = stripPemLines(rsaKey)
        val buffer = realKey.toByteArray()
        return Base64.decode(buffer, Base64.NO_WRAP)
    }

    /**
     * 去掉以'-'开头的PEM头尾行
     */
    private fun stripPemLines(inputString: String): String {
        val stringBuilder = StringBuilder()
        val strings =
                inputString.split("\n").dropLastWhile { it.isEmpty() }.toTypedArray()
        for (string in strings) {
            // A line is dropped when its first character is '-', which covers the BEGIN/END header
            // and footer lines.
            if (string[0] != '-') {
                stringBuilder.append(string).append('\n')
            }
        }
        return stringBuilder.toString()
    }

    /**
     * 解密
     */
    fun decryptDataForRSA(decryptData: ByteArray, rsaPrivateKey: String): ByteArray {
        val keyBytes = decodeKeyBytes(rsaPrivateKey)

        // The decoded bytes must be a PKCS#8 DER private key, or generatePrivate throws
        // InvalidKeySpecException.
        val pkcs8KeySpec = PKCS8EncodedKeySpec(keyBytes)
        val kf = KeyFactory.getInstance("RSA")
        val privateKey = kf.generatePrivate(pkcs8KeySpec)

        val cipher = Cipher.getInstance(cipherTransformation)
        //初始化解密模式
        cipher.init(Cipher.DECRYPT_MODE, privateKey)

        return cipher.doFinal(decryptData)
    }

    /**
     * 加密
     */
    fun encryptDataForRSA(encryptData: ByteArray, rsaPublicKey: String): ByteArray {
        val keyBytes = decodeKeyBytes(rsaPublicKey)
        // The decoded bytes must be an X.509 SubjectPublicKeyInfo DER public key, or
        // generatePublic throws.
        val x509KeySpec = X509EncodedKeySpec(keyBytes)
        val kf = KeyFactory.getInstance("RSA")
        val publicKey = kf.generatePublic(x509KeySpec)
        val cipher = Cipher.getInstance(cipherTransformation)
        //初始化加密模式
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)

        return cipher.doFinal(encryptData)
    }

}
