/*
 * Contract for a reversible string transform with encrypt and decrypt.
 */
package com.cytavel.library.encrypt

interface IEncryptor {
    fun encrypt(src: String): String
    fun decrypt(src: String): String
}
