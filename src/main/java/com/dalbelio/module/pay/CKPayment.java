/*
 * Process-wide singleton, created on first getInstance through a holder class, that holds one
 * IToken; getToken returns null until init has been called.
 */
package com.dalbelio.module.pay;

import com.dalbelio.module.pay.intf.IToken;

public final class CKPayment {

    private IToken token;

    private CKPayment() {
    }

    private static class CKPayHolder {
        private static CKPayment INSTANCE = new CKPayment();
    }

    public static CKPayment getInstance() {
        return CKPayHolder.INSTANCE;
    }

    public IToken getToken() {
        return token;
    }

    public void init(IToken token) {
        this.token = token;
    }
}
