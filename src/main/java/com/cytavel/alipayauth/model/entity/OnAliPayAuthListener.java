/*
 * Callback contract receiving an authorization result model on success or failure.
 */
package com.cytavel.alipayauth.model.entity;

public interface OnAliPayAuthListener {

    void success(AliAuthResultModel result);
    void fail(AliAuthResultModel result);
}
