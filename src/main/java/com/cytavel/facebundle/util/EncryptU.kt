/*
 * Stateless helpers that turn files into bytes or Base64 text and encrypt or decrypt strings with
 * AES-CBC or RSA; every Base64 call uses Android DEFAULT flags. The RSA methods decode a Base64
 * key through loadPublicKey or loadPrivateKey and then run a PKCS#1 cipher. The AES methods take
 * their key from the password's bytes. No state is shared, so calls may come in any order.
 * Failures are logged and become a fallback value instead of an exception: null, an empty string
 * or the unchanged input, depending on the method.
 */
package com.cytavel.facebundle.util

import android.util.Base64
import android.util.Log
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.security.KeyFactory
import java.security.PublicKey
import java.security.interfaces.RSAPrivateKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.math.roundToInt

/**
 * 加密工具类
 */
object EncryptU {

    /*
         * @description  将base64转换为视频存放到文件夹
         * @param file 文件
         * @param base64Data base64
         * @return void
         */
    private fun saveBase64Video(file: File?, base64Data: String?) {
        if (base64Data != null && file != null) {
            try {
                val buff = base64Data.toByteArray() //将字符转成byte数组
                val buffer: ByteArray = buff
                var inputStream = Base64.decode(buffer, Base64.DEFAULT)
                //将base64解码后的数据存放到该文件夹中并取名为Convert.mp4
                val path = File(file, "Convert.mp4")
                if (path.exists()) {
                    path.delete()
                }
                try {
                    path.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                    Log.e("xxxx,", "creatXMLFileException" + e.message)
                }
                val os = FileOutputStream(path)
                // 写入到本地存储
                os.write(inputStream, 0, inputStream.size)
                os.flush()
                os.close()
                Log.d(
                    "xxxx",
                    "视屏保存的地址--$path"
                )
            } catch (e: IOException) {
                Log.e("xxxx", "base64转换为视频异常", e)

            }
        }
    }

    /**
     * 私钥匙加密算法
     */
    private fun loadPrivateKey(keyBase64: String): RSAPrivateKey? {
        // The decode sits outside the try, so malformed Base64 throws IllegalArgumentException to
        // the caller, where rsaDecryptBase64 catches it as Throwable; the decoded bytes must form
        // a PKCS#8 DER private key.
        val buffer = Base64.decode(keyBase64 , Base64.DEFAULT);
        val keyFactory: KeyFactory
        val keySpec = PKCS8EncodedKeySpec(buffer)
        try {
            keyFactory = KeyFactory.getInstance("RSA")
            return  keyFactory.generatePrivate(keySpec) as RSAPrivateKey
        } catch (e: Exception) {
            Log.i("xxxx", "loadPrivateKey error is " + e.message)
        }

        return null
    }

    /**
     * 公钥匙加密算法
     */
    private fun loadPublicKey(base64Key: String): PublicKey? {
        // Expects Base64 of an X.509 SubjectPublicKeyInfo DER structure, which is the PEM body
        // without its header lines; any failure, including bad Base64, is logged and yields null.
        try {
            val decode = Base64.decode(base64Key, Base64.DEFAULT)
            val keyFac = KeyFactory.getInstance("RSA")
            val keySpec = X509EncodedKeySpec(decode)
            return keyFac.generatePublic(keySpec)
        } catch (e: Throwable) {
            Log.i("xxxx", "loadPublicKey error is " + e.message)
        }
        return null
    }

    /**
     * 获取随机字符串  16位
     */
    fun randomAlphanumeric(len: Int = 16): String {
        // Each position picks one of three classes with equal chance: 0 gives an uppercase letter,
        // 1 a lowercase letter, 2 a digit. For letters, 65 or 97 plus a value in [0,25) is
        // rounded, so 97 + 0.4 gives 'a' and 97 + 24.6 gives 'z', covering the whole alphabet with
        // the two end letters at half weight.
        val random = SecureRandom()
        val buffer = StringBuffer()
        // A zero or negative len yields an empty string.
        if (len > 0) {
            for (i in 0 until len) {
                when (random.nextInt(3)) {
                    1 -> buffer.append((97 + random.nextDouble() * 25).roundToInt().toChar())
                    0 -> buffer.append((65 + random.nextDouble() * 25).roundToInt().toChar())
                    2 -> buffer.append(random.nextInt(10).toString())
                }
            }
        }
        return buffer.toString()
    }



    /**
     * 文件转base64字符串
     */
    fun fileToBase64(inputPath: String?): String? {
        try {
            if (inputPath != null && File(inputPath).exists()) {
                val file = File(inputPath)
                Log.i("xxxx,", "fileBase64String " + inputPath.length)
                // The buffer is sized to the file length, so the whole file is Base64-encoded in
                // one piece.
                val buffer = ByteArray(file.length().toInt())
                try {
                    val fileInputStream = FileInputStream(file)
                    fileInputStream.read(buffer)
                    fileInputStream.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // DEFAULT flags wrap the output with a newline every 76 characters and end it with
                // one, so a 3-byte file gives 4 characters plus a newline.
                return Base64.encodeToString(buffer, Base64.DEFAULT)
            }
        } catch (e: Throwable) {
            Log.i("xxxx", "fileBase64String() error is " + e.message)
        }
        // Null means a null path, a missing file or an error thrown outside the inner read.
        return null
    }

    /**
     * AES 算法，秘钥同时作为 IV，须为16字节
     * 加密
     */
    fun aesEncrypt(content: String, password: String): String {
        try {
            // A password that is not 16 bytes long fails at cipher.init and ends in the catch,
            // which returns an empty string.
            val key = password.toByteArray()
            val skey = SecretKeySpec(key, "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val byteContent = content.toByteArray(charset("utf-8"))
            val iv = IvParameterSpec(password.toByteArray())
            cipher.init(Cipher.ENCRYPT_MODE, skey, iv)
            // PKCS5 padding always adds 1 to 16 bytes, so 10 bytes of UTF-8 encrypt to 16 bytes
            // and exactly 16 bytes encrypt to 32; 16 cipher bytes become 24 Base64 characters plus
            // the newline.
            val finalData = cipher.doFinal(byteContent)
            return Base64.encodeToString(finalData, Base64.DEFAULT)
        } catch (ex: Exception) {
            Log.i("xxxx,", "encrypt error " + ex.message)
            ex.printStackTrace()
        }
        return ""
    }


    /**
     * aes 加密，结果为 base64 字符串
     */
    fun aesEncryptBytes(byteContent: ByteArray, password: String): String {
        // Follows the same steps as aesEncrypt but skips the UTF-8 step, so raw bytes such as the
        // result of readFileBytes can be passed in directly.
        try {
            val key = password.toByteArray()
            val skey = SecretKeySpec(key, "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val iv = IvParameterSpec(password.toByteArray())
            cipher.init(Cipher.ENCRYPT_MODE, skey, iv)
            val finalData = cipher.doFinal(byteContent)
            return Base64.encodeToString(finalData, Base64.DEFAULT)
        } catch (ex: Exception) {
            Log.i("xxxx,", "encrypt error " + ex.message)
            ex.printStackTrace()
        }
        return ""
    }

    /**
     * 读取文件数据流
     */
    fun readFileBytes(file : File): ByteArray? {
        try {
            var fileByte: ByteArray? = null
            val fileInputStream: FileInputStream
            // A missing file returns null before any stream opens, and a read error is logged and
            // also gives null, so a null result does not say which of the two happened.
            if (!file.exists()) {
                return null
            }
            fileInputStream = FileInputStream(file)
            val outStream = ByteArrayOutputStream()
            // Reads 1024-byte chunks until read returns -1; for example, a 2500-byte file usually
            // arrives as 1024, 1024 and 452 bytes.
            val buffer = ByteArray(1024)
            var len = 0
            while (fileInputStream.read(buffer).also { len = it } != -1) {
                outStream.write(buffer, 0, len)
            }
            fileInputStream.close()
            fileByte = outStream.toByteArray()
            return fileByte
        } catch (e: Throwable) {
            Log.i("xxxx", "fileBase64String() error is " + e.message)
        }
        return null
    }

    /**
     * 解密
     */
    fun aesDecrypt(content: String, password: String): String {
        try {
            val key = password.toByteArray()
            // With DEFAULT flags the decoder skips the line breaks that the encrypt methods add,
            // so their output can be passed in as it is.
            val byteContent = Base64.decode(content, Base64.DEFAULT)
            val skey = SecretKeySpec(key, "AES") //需要加密内容的长度必须是16字节的倍数
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val iv = IvParameterSpec(password.toByteArray())
            //IV 就是128 位的向量 ，也就是16字节
            cipher.init(Cipher.DECRYPT_MODE, skey, iv)
            // doFinal checks the PKCS5 padding, so a wrong password or altered ciphertext usually
            // throws and the method returns an empty string, the same value an empty plaintext
            // would give.
            val result = cipher.doFinal(byteContent)
            return String(result, Charset.forName("utf-8"))
        } catch (ex: Exception) {
            Log.i("xxxx,", "decrypt error " + ex.message)
            ex.printStackTrace()
        }
        return ""
    }

    /**
     * 加密
     */
    fun aesEncryptToBase64(byteContent: ByteArray, password: String): String {
        try {
            val key = password.toByteArray()
            val skey = SecretKeySpec(key, "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val iv = IvParameterSpec(password.toByteArray())
            cipher.init(Cipher.ENCRYPT_MODE, skey, iv)
            val finalData = cipher.doFinal(byteContent)
            // Base64.encode returns the ASCII bytes of the text that encodeToString would give, so
            // this yields the same string as aesEncryptBytes for the same input and password.
            val base64Str = Base64.encode(finalData, Base64.DEFAULT)
            return String(base64Str)
        } catch (ex: Exception) {
            Log.i("xxxx,", "encrypt error " + ex.message)
            ex.printStackTrace()
        }
        return ""
    }



    /**
     * RSA 加密数据 - 结果 返回 base64 - 再编码
     */
    fun rsaEncrypt(data: String, publicKey: String?): String? {
        try {
            // A null or empty key returns the input unchanged, and the catch below returns the
            // input as well.
            if (publicKey == null || publicKey.isEmpty()) {
                return data
            }
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            val pubKey = loadPublicKey(publicKey)
            cipher.init(Cipher.ENCRYPT_MODE, pubKey)
            // PKCS#1 v1.5 padding limits input to the key size in bytes minus 11. With a 2048-bit
            // key that is 245 bytes, producing 256 cipher bytes and 344 Base64 characters before
            // line breaks; longer input throws and lands in the catch.
            val decryptData = data.toByteArray()
            val encode = Base64.encode(cipher.doFinal(decryptData), Base64.DEFAULT)
            return String(encode)
        } catch (e: Throwable) {
            Log.i("xxxx", "encryptRSA error is " + e.javaClass.name)
            Log.i("xxxx", "encryptRSA error is " + e.message)
        }
        return data
    }

    /**
     * RSA 加密数据 - 结果 返回 base64 - 单编码
     */
    fun rsaEncryptBase64(data: String, publicKey: String?): String? {
        try {
            if (publicKey == null || publicKey.isEmpty()) {
                return data
            }
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            val pubKey = loadPublicKey(publicKey)
            cipher.init(Cipher.ENCRYPT_MODE, pubKey)
            val decryptData = data.toByteArray()
            // Encodes with encodeToString instead of encoding to bytes first, but PKCS#1 padding
            // is random, so two calls on the same data never give matching text.
            return Base64.encodeToString(cipher.doFinal(decryptData), Base64.DEFAULT)
        } catch (e: Throwable) {
            Log.i("xxxx", "encryptRSA error is " + e.javaClass.name)
            Log.i("xxxx", "encryptRSA error is " + e.message)
        }
        return data
    }


    /**
     * RSA 公钥解密数据 - 不做 base64 解码
     */
    fun rsaDecrypt(data: String, publicKey: String?): String? {
        // A missing key returns the input, but unlike the encrypt methods, any failure after this
        // point returns null.
        if (publicKey == null || publicKey.isEmpty()) {
            return data
        }
        try {
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.DECRYPT_MODE, loadPublicKey(publicKey))
            val encryptedData = data.toByteArray()
            val decryptedData = cipher.doFinal(encryptedData)
            return String(decryptedData)
        } catch (e: Throwable) {
            Log.i("xxxx", "decryptRSA error is " + e.message)
        }
        return null
    }

    /**
     * RSA 解密数据 - base64 解码后再解密
     */
    fun rsaDecryptBase64(data: String, privateKey: String?): String? {
        if (privateKey == null || privateKey.isEmpty()) {
            return data
        }
        try {
            // Reverses rsaEncryptBase64 when given the matching PKCS#8 private key: it
            // Base64-decodes, decrypts with PKCS#1 and builds the string with the default charset.
            val encryptedData = Base64.decode(data, Base64.DEFAULT)
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            // Bad Base64 in the key throws from loadPrivateKey, and the catch here logs it and
            // returns null.
            val key = loadPrivateKey(privateKey)
            cipher.init(Cipher.DECRYPT_MODE, key)
            val decryptedData = cipher.doFinal(encryptedData)
            return String(decryptedData)
        } catch (e: Throwable) {
            Log.i("xxxx", "decryptRSA error is " + e.message)
        }
        return null
    }
}
