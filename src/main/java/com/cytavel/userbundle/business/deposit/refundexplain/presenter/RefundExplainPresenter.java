/*
 * Contract between the refund-explain page and its presenter. The page hands over the info and
 * click events, and the presenter answers through View's setters for the refund text, the card
 * block's visibility and the block's two texts.
 */
package com.cytavel.userbundle.business.deposit.refundexplain.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.BaseView;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.userbundle.business.wallet.home.model.entity.AliZmmyInfo;

public interface RefundExplainPresenter extends BasePresenter {

    void showRefundInfo(AliZmmyInfo info);

    void onBackClicked();

    void onRefundClicked();


    interface View extends BaseView, ErrorMessageView {
        void setCardInfoText(CharSequence str);

        void setCardInfoVisible(boolean visibility);

        void setRefundText(String refundString);

        void setCardInvalidText(String cardInvalid);
    }
}
