/*
 * Default presenter for data mode: it passes the sign data to SignAgreement and then closes the
 * view; the URI and string modes do nothing here.
 */
package com.cytavel.allpay.sign;

import android.content.Context;

import com.cytavel.allpay.base.PayAbstractPresenter;

public class SignAndGrantImpl extends PayAbstractPresenter implements SignAndGrantPresenter {

    protected SignAndGrantPresenter.View view;

    public SignAndGrantImpl(Context context, SignAndGrantPresenter.View view) {
        super(context, view);
        this.view = view;
    }

    @Override
    public void signWithUri(String signUri) {

    }

    @Override
    public void signWithData(String params) {
        // The view is finished as soon as sign returns, so this screen waits for no result.
        SignAgreement.sign(context, params);
        view.finish();
    }

    @Override
    public void signWithStr(String str) {

    }

}
