/*
 * Contract for building an IEncryptor from a key string.
 */
package com.cytavel.library.encrypt

interface IEncryptorFactory {

    fun createEncryptor(key: String): IEncryptor
}
