package com.talrelia.cknetworking.config;

import com.talrelia.cknetworking.protocol.EncodeProtocol;
import java.io.UnsupportedEncodingException;

/**
 * 协议编码类型与字符集名称的对应
 */
public final class EncodeConfig {

    public static final String CHARSET_UTF8 = "UTF-8";

    private EncodeConfig() {
    }

    /**
     * @param encodeType 协议包的编码类型，见 {@link EncodeProtocol#getEncodeType()}
     * @return 解析包内文本使用的字符集名称
     */
    public static String convertType(String encodeType) throws UnsupportedEncodingException {
        if (EncodeProtocol.ENCODE_TYPE_UTF8.equals(encodeType)) {
            return CHARSET_UTF8;
        }
        throw new UnsupportedEncodingException("unknown protocol encode type: " + encodeType);
    }
}
