/*
 * Contract between the signing screen and its mode-specific presenters. Each presenter implements
 * all three sign methods, and the activity calls the one that matches its launch mode.
 */
package com.cytavel.allpay.sign;

import com.cytavel.allpay.base.presenter.common.AllPayBaseView;
import com.cytavel.allpay.base.presenter.common.AllPayErrorMessageView;
import com.cytavel.allpay.base.presenter.inter.AllPayBasePresenter;

public interface SignAndGrantPresenter extends AllPayBasePresenter {

    interface View extends AllPayBaseView, AllPayErrorMessageView {

        /**
         * Lets a presenter reach the callback registered by the static start methods.
         */
        SignAndGrantActivity.Callback getCallback();

        @Override
        void finish();

    }

    void signWithData(String params);

    void signWithUri(String uri);

    void signWithStr(String str);

}
