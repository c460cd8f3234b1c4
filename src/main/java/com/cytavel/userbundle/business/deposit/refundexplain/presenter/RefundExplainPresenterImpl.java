/*
 * Turns an AliZmmyInfo into the texts of the refund-explain page and handles its two buttons,
 * logging each click before closing the page.
 */
package com.cytavel.userbundle.business.deposit.refundexplain.presenter;

import android.content.Context;
import android.text.Html;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.userbundle.business.deposit.refund.RefundActivity;
import com.cytavel.userbundle.business.wallet.home.model.entity.AliZmmyInfo;

public class RefundExplainPresenterImpl extends AbstractMustLoginPresenter implements RefundExplainPresenter {

    private RefundExplainPresenter.View view;

    public RefundExplainPresenterImpl(Context context, RefundExplainPresenter.View view) {
        super(context, view);
        this.view = view;
    }

    @Override
    public void onBackClicked() {
        UbtUtil.addClickBtn("APP_退押金页面（无芝麻免押）", "APP_留下来", "押金", null);
        view.finish();
    }

    @Override
    public void showRefundInfo(AliZmmyInfo info) {
        // A null info leaves every view untouched.
        if (info != null) {
            view.setRefundText(info.getRefundText());

            // Card type 1 formats 月 into the invalid-card text and the card end date into the HTML
            // card info. Type 2 formats 次 and uses a fixed card text. Type 0 hides the block, and
            // any other value leaves its visibility as the layout set it.
            if (info.getCardType() == 1) {
                String cardInvalidTimeStr = info.getCardEndDate();
                view.setCardInfoVisible(true);
                view.setCardInvalidText(getContext().getResources().getString(R.string.user_deposit_invalid_ride_card, "月"));
                view.setCardInfoText(Html.fromHtml(getString(R.string.refund_deposit_ridecard, cardInvalidTimeStr)));
            } else if (info.getCardType() == 2) {
                view.setCardInfoVisible(true);
                view.setCardInvalidText(getContext().getResources().getString(R.string.user_deposit_invalid_ride_card, "次"));
                view.setCardInfoText(Html.fromHtml(getString(R.string.refund_deposit_times_card)));
            } else if (info.getCardType() == 0) {
                view.setCardInfoVisible(false);
            }
        }
    }

    @Override
    public void onRefundClicked() {
        UbtUtil.addClickBtn("APP_退押金页面（无芝麻免押）", "APP_退押金入口", "押金", null);
        // The refund page is opened before this one finishes, so going back from it skips the
        // explanation.
        RefundActivity.start(context, null, null, 2, false);
        view.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        view = null;
    }
}
