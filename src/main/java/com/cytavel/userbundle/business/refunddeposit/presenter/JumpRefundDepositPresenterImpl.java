/*
 * Decides where the refund-deposit entry leads. checkZmxyInfo logs a click event, shows loading
 * and fetches AliZmmyInfo from WalletService. On the main thread it opens GuideZmmyActivity when
 * the score is positive, or RefundExplainActivity otherwise, and passes the fetched info along. In
 * both the success and failure paths the hop view is finished afterwards, and the request is
 * disposed with the presenter through autoDispose.
 */
package com.cytavel.userbundle.business.refunddeposit.presenter;

import android.content.Context;

import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.userbundle.business.deposit.refundexplain.RefundExplainActivity;
import com.cytavel.userbundle.business.wallet.home.model.api.ZmxyInfoAction;
import com.cytavel.userbundle.business.wallet.home.model.entity.AliZmmyInfo;
import com.cytavel.userbundle.business.wallet.home.model.service.WalletService;
import com.cytavel.userbundle.business.zmmyguide.GuideZmmyActivity;
import com.cytavel.userbundle.net.UserNetClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class JumpRefundDepositPresenterImpl extends AbstractMustLoginPresenter implements JumpRefundDepositPresenter {

    private JumpRefundDepositPresenter.View view;

    public JumpRefundDepositPresenterImpl(Context context, JumpRefundDepositPresenter.View view) {
        super(context, view);
        this.view = view;
    }

    @Override
    public void checkZmxyInfo() {
        // The click is recorded before the network call, so it is logged even if the request
        // fails.
        UbtUtil.addClickBtn("APP_我的钱包页面", "APP_退押金入口", "押金", null);
        view.showLoading();

        UserNetClient.instance.createPlatformService(WalletService.class).zmxyInfo(new ZmxyInfoAction())
                .observeOn(AndroidSchedulers.mainThread())
                .as(autoDispose())
                .subscribe(new ApiObserver() {
                    @Override
                    public void onApiSuccess(Object data) {
                        final AliZmmyInfo info = (AliZmmyInfo) data;
                        super.onApiSuccess(info);

                        view.hideLoading();
                        // Example: a score of 0 or below opens RefundExplainActivity, and a score
                        // of 1 or more opens GuideZmmyActivity.
                        if (info.getZmxyScore() > 0) {
                            // The outer presenter's context is named explicitly because this code
                            // runs inside the anonymous observer.
                            GuideZmmyActivity.start(JumpRefundDepositPresenterImpl.this.context, info);
                        } else {
                            RefundExplainActivity.start(JumpRefundDepositPresenterImpl.this.context, info);
                        }
                        // Finishing after the next screen starts removes this hop from the back
                        // stack.
                        view.finish();
                    }

                    @Override
                    public void onApiFailed(int errorCode, String error) {
                        // On failure no next screen opens, but the hop still closes.
                        super.onApiFailed(errorCode, error);
                        view.finish();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        view = null;
    }

}
