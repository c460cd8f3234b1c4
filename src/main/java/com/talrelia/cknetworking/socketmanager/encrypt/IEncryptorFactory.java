package com.talrelia.cknetworking.socketmanager.encrypt;

import com.cytavel.library.encrypt.IEncryptor;

/**
 * 按登录用户的 token 与密钥创建长连接请求的加密器
 */
public interface IEncryptorFactory {

    IEncryptor createEncryptor(String accessToken, String key);
}
