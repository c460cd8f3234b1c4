/*
 * Implements RC4 over characters instead of bytes, plus a decrypt that reverses
 * NewRC4Encryptor.encrypt: Base64-decode, UTF-8 decode, rc4Crypt, then Base64-decode again.
 * Because XOR with the same keystream cancels out, rc4Crypt with the same key is its own inverse.
 */
package com.cytavel.library.encrypt

import android.util.Base64

object NewRC4Utils {

    private fun toCodePointString(codePoint: Int): String {
        return String(Character.toChars(codePoint))
    }

    fun decrypt(key: String, data: String): String {
        val decode = Base64.decode(data, Base64.NO_PADDING)
        return String(Base64.decode(rc4Crypt(key, String(decode, Charsets.UTF_8)), Base64.DEFAULT), Charsets.UTF_8)
    }

    /**
     * Each key char's code unit serves as a key byte; the key must be non-empty because the index
     * is taken modulo its length.
     */
    fun rc4Crypt(key: String, str: String): String {
        var x: Int
        var y = 0
        val state = IntArray(256)
        val sb = StringBuilder()
        for (i in 0..255) {
            state[i] = i
        }

        // key scheduling
        x = 0
        for (i in 0..255) {
            // For example, with key "A" (code 65), step i=0 gives x=(0+0+65)%256=65, so state[0]
            // and state[65] swap.
            x = (x + state[i] + key[i % key.length].toInt()) % 256
            val z = state[i]
            state[i] = state[x]
            state[x] = z
        }

        // keystream generation, xored with each char
        x = 0
        for (i in str.indices) {
            x = (x + 1) % 256
            y = (y + state[x]) % 256
            val z = state[x]
            state[x] = state[y]
            state[y] = z
            // XOR with a keystream value below 256 changes only the low 8 bits, so each output
            // char maps back to the input under the same keystream.
            sb.append(toCodePointString(str[i].toInt() xor state[(state[x] + state[y]) % 256]))
        }

        return sb.toString()
    }
}
