package com.cytavel.allpay.sign.model;

/**
 * The pay-first-then-sign channels (HBSignConstants.PFP_SIGN_CHANNEL), as sent in a sign request.
 */
public enum HBPFPSignChannel {
    ALI("ALIPAY"),
    WECHAT_SCORE("WECHAT_SCORE");

    private final String type;

    HBPFPSignChannel(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
