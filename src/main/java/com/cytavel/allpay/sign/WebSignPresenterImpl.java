/*
 * Only signWithUri does anything here. It passes the URI and the inherited context to
 * SignAgreement.signByUri, then closes the view. signWithData and signWithStr are empty and ignore
 * their arguments.
 */
package com.cytavel.allpay.sign;

import android.content.Context;

import com.cytavel.allpay.base.PayAbstractPresenter;

public class WebSignPresenterImpl extends PayAbstractPresenter implements SignAndGrantPresenter {
    protected View view;

    WebSignPresenterImpl(Context context, View view) {
        super(context, view);
        this.view = view;
    }

    @Override
    public void signWithData(String data) {
        //无效
    }

    @Override
    public void signWithUri(String uri) {
        SignAgreement.signByUri(context, uri);
        view.finish();
    }

    @Override
    public void signWithStr(String sign) {
        //无效
    }
}
