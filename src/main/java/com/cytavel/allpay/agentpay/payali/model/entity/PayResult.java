package com.cytavel.allpay.agentpay.payali.model.entity;

import java.util.Map;

/**
 * The answer of an Alipay payment as the Alipay pay module reads it; the parsing is that of the
 * third-party Alipay platform's model.
 */
public class PayResult extends com.cytavel.thirdpartyalipay.model.entity.PayResult {

    public PayResult(Map<String, String> rawResult) {
        super(rawResult);
    }
}
