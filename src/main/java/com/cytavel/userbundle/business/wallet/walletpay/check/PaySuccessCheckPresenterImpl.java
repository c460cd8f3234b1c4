/*
 * Confirms a finished payment by reloading the wallet account and passing its formatted balance to
 * the listener. checkPaySuccess() shows loading and starts the load. The success callback,
 * onFailed and onCanceled each hide loading and notify the listener; the two error paths notify
 * with null. onDestroy() nulls the loading view and listener, so a load that finishes after
 * destruction is dropped.
 */
package com.cytavel.userbundle.business.wallet.walletpay.check;

import android.content.Context;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.platform.accountinfo.listener.OnLoadSuccessListener;
import com.cytavel.platform.accountinfo.walletaccount.WalletInfoLoader;
import com.cytavel.platform.accountinfo.walletaccount.model.WalletAccountInfo;
import com.cytavel.publicbundle.utils.PBUtils;

public class PaySuccessCheckPresenterImpl extends AbstractMustLoginPresenter implements PaySuccessCheckPresenter {
    private LoadingView loadingView;
    private OnCheckSuccessListener successListener;
    private double expectedAmount;

    public PaySuccessCheckPresenterImpl(Context context, LoadingView loadingView, ErrorMessageView errorMessageView) {
        super(context, errorMessageView);
        this.loadingView = loadingView;
    }

    @Override
    public void checkPaySuccess() {
        // After destruction the view and listener are null, so no load is started.
        if (isDestroy()) {
            return;
        }
        loadingView.showLoading();
        WalletInfoLoader.INSTANCE.load(context, new OnLoadSuccessListener<WalletAccountInfo>() {
            @Override
            public void onLoadSuccess(WalletAccountInfo walletAccountInfo) {
                // loadingView is null only after onDestroy(), meaning the screen went away while
                // the load was running; the result is ignored.
                if (loadingView == null) {
                    return;
                }
                loadingView.hideLoading();
                if (successListener != null) {
                    // Reports the reloaded balance, not the paid amount, formatted for display.
                    successListener.onCheckSuccess(PBUtils.formatMoney(walletAccountInfo.getAccountBalance()));
                }
            }
        });
    }

    @Override
    public void setExpectedAmount(double expectedAmount) {
        this.expectedAmount = expectedAmount;
    }

    @Override
    public void setOnCheckSuccessListener(OnCheckSuccessListener successListener) {
        this.successListener = successListener;
    }

    @Override
    public void onCanceled() {
        // Cancel and failure both end loading and report null, so the listener must accept a null
        // amount.
        loadingView.hideLoading();
        if (successListener != null) {
            successListener.onCheckSuccess(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loadingView = null;
        successListener = null;
    }

    @Override
    public void onFailed(int i, String s) {
        // Skipped after destruction, because loadingView is null by then.
        if (isDestroy()) {
            return;
        }
        loadingView.hideLoading();
        if (successListener != null) {
            successListener.onCheckSuccess(null);
        }
    }

}
