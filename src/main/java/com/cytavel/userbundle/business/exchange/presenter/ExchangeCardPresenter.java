/*
 * Declares the contract for the card exchange flow: a View able to show error and plain messages,
 * a callback for success, and the lifecycle and dialog-opening methods the implementation
 * provides.
 */
package com.cytavel.userbundle.business.exchange.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;

/**
 * 卡券兑换
 *
 * Package : com.cytavel.userbundle.business.exchange.presenter
 *
 */


public interface ExchangeCardPresenter {

    interface View extends ErrorMessageView, MessageView {

    }

    interface ExchangeCardPresenterCallback {
        /**
         * Fired by the implementation when the user chooses to exchange again after a success.
         */
        void onExchangeSuccess();
    }

    boolean isDestroy();

    void onDestroy();

    void showExchangeDialog();
}
