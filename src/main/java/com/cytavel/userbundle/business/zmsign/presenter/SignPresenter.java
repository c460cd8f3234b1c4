/*
 * Defines the contract between SignActivity and its presenters. The three return links are where
 * Alipay results come back, and they are matched by path. sign2 and unSign2 start a request.
 * finishSign and onSignResult deliver the outcome to the callback that the View exposes.
 */
package com.cytavel.userbundle.business.zmsign.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.BaseView;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.userbundle.business.zmsign.SignActivity;

public interface SignPresenter extends BasePresenter
{
    /**
     * All three links share this scheme and host, so SignActivity compares only scheme, host and
     * path.
     */
    String BASE_URL = "rideapp://sign.example/";
    String SIGN_URL = BASE_URL + "sign";
    String PAY_SIGN_SUCCESS_URL = BASE_URL + "paysign/success";
    String PAY_SIGN_FAIL_URL = BASE_URL + "paysign/fail";

    void sign2(String withtype);

    void unSign2(String withtype);

    void finishSign(boolean result);

    void onSignResult(boolean result, SignActivity.Callback.FailureType type);

    interface View extends BaseView, ErrorMessageView, LoadingView, MessageView
    {
        SignActivity.Callback getCallback();

        @Override
        void finish();
    }
}
