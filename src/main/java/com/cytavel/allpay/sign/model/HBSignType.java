package com.cytavel.allpay.sign.model;

/**
 * Which sign flow a SignHelperActivity runs; the type travels as its channel extra and in sign URLs.
 */
public enum HBSignType {
    SIGN_CHANNEL_ALI("sign_channel_ali"),
    SIGN_CHANNEL_WECHAT_SCORE("sign_channel_wechat_score"),
    BALANCE("balance"),
    SIGN_ZHI_MA_PAY_AFTER_USE("sign_zhi_ma_pay_after_use"),
    PRE_AUTH_FREEZE("pre_auth_freeze");

    private final String type;

    HBSignType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
