package com.cytavel.alipayauth.model.entity;

import java.util.Map;

/**
 * The answer of an Alipay authorisation as the sign-in platform hands it on; the parsing is that of
 * the authorisation module's model.
 */
public class AliAuthResultModel extends com.cytavel.aliauth.model.entity.AliAuthResultModel {

    /**
     * A memo set by the sign-in platform (such as the user-cancel text) in place of Alipay's own.
     */
    private String memo;

    public AliAuthResultModel(Map<String, String> rawResult, boolean removeBrackets) {
        super(rawResult, removeBrackets);
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    @Override
    public String getMemo() {
        return memo != null ? memo : super.getMemo();
    }
}
