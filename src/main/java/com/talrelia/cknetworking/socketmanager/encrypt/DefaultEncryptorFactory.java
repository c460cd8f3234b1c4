package com.talrelia.cknetworking.socketmanager.encrypt;

import com.cytavel.library.encrypt.IEncryptor;

/**
 * 默认使用 RC4 加密器
 */
public class DefaultEncryptorFactory implements IEncryptorFactory {

    @Override
    public IEncryptor createEncryptor(String accessToken, String key) {
        return new NewRC4Encryptor(accessToken, key);
    }
}
