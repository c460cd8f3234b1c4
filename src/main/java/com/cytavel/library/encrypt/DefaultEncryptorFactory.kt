/*
 * Factory that creates a NewRC4Encryptor bound to the given key.
 */
package com.cytavel.library.encrypt

class DefaultEncryptorFactory : IEncryptorFactory {

    override fun createEncryptor(key: String): IEncryptor = NewRC4Encryptor(key)
}
