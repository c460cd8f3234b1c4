/*
 * Encrypts by placing RC4 between two Base64 layers; decryption delegates to NewRC4Utils.decrypt,
 * which removes the layers in reverse order.
 */
package com.cytavel.library.encrypt

import android.util.Base64

class NewRC4Encryptor(private val key: String) : IEncryptor {
    override fun encrypt(src: String): String {
        // Base64 comes first, so rc4Crypt only sees ASCII and returns code points from 0 to 255.
        val base64 = Base64.encodeToString(src.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
        val rc4Crypt = NewRC4Utils.rc4Crypt(key, base64)
        // Code points above 127 become two UTF-8 bytes here; decrypt undoes this by decoding the
        // bytes as UTF-8.
        return Base64.encodeToString(rc4Crypt.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
    }

    override fun decrypt(src: String): String {
        return NewRC4Utils.decrypt(key, src)
    }
}
