package com.cytavel.scancode.decoding;

/**
 * 扫码相关回调 callback activity 所需要的数据的键
 */
class DecodeKeys {
    /** 二维码解码速度 */
    static final String DECODE_SPEED_KEY = "decode_speed";
}
