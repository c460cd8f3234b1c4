package com.cytavel.alipayauth.model.entity;

import java.util.Map;

/**
 * The answer of an Alipay authorisation as the sign-in platform hands it on; the parsing is that of
 * the authorisation module's model.
 */
public class AliAuthResultModel extends com.cytavel.aliauth.model.entity.AliAuthResultModel {

    public AliAuthResultModel(Map<String, String> rawResult, boolean removeBrackets) {
        super(rawResult, removeBrackets);
    }
}
