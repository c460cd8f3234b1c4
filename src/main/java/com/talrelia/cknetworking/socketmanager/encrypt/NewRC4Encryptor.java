/*
 * Wraps each outgoing payload in a JSON object holding the stored token and an encoded form of the
 * data. Incoming text goes straight to NewRC4Utils.decrypt with the same key, with no JSON
 * unwrapping.
 */
package com.talrelia.cknetworking.socketmanager.encrypt;

import android.util.Base64;
import com.cytavel.library.encrypt.IEncryptor;
import com.cytavel.library.encrypt.NewRC4Utils;

import com.talrelia.cknetworking.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class NewRC4Encryptor implements IEncryptor {

    private String token;
    private String key;

    public NewRC4Encryptor(String token, String key) {
        this.token = token;
        this.key = key;
    }

    @Override
    public String decrypt(String data) {
        return NewRC4Utils.INSTANCE.decrypt(key, data);
    }

    @Override
    public String encrypt(String data) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        // The data's platform-charset bytes are Base64-encoded, passed through rc4Crypt with the
        // key, and the result's bytes are Base64-encoded again. Base64.DEFAULT output contains
        // line breaks, which end up inside the JSON string.
        map.put("data", Base64.encodeToString(
                NewRC4Utils.INSTANCE.rc4Crypt(key,
                        Base64.encodeToString(data.getBytes(), Base64.DEFAULT))
                        .getBytes(),
                Base64.DEFAULT)
        );

        return JsonUtils.toJson(map);
    }
}
