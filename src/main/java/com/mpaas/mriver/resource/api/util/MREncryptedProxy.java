/*
 * A pluggable encrypt/decrypt pair that MRAccountUtil tries before its built-in encryptor.
 */
package com.mpaas.mriver.resource.api.util;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface MREncryptedProxy extends Proxiable {

    public String encrypt(String text);

    public String decrypt(String encryptedText);
}
