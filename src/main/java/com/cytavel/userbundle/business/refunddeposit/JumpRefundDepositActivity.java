/*
 * Hop activity for the refund-deposit flow, with no layout of its own. init creates the presenter,
 * registers it with setPresenter and calls checkZmxyInfo. The presenter then finishes this
 * activity, either after routing to the next screen or on failure. Transitions are turned off and
 * the status bar is tinted.
 */
package com.cytavel.userbundle.business.refunddeposit;

import android.content.Context;
import android.content.Intent;

import com.cytavel.bundlelibrary.business.activity.BaseActivity;
import com.cytavel.userbundle.business.refunddeposit.presenter.JumpRefundDepositPresenter;
import com.cytavel.userbundle.business.refunddeposit.presenter.JumpRefundDepositPresenterImpl;

/**
 * 退押金中转跳转页面
 */
public class JumpRefundDepositActivity extends BaseActivity implements JumpRefundDepositPresenter.View {

    public static void start(Context context) {
        final Intent intent = new Intent(context, JumpRefundDepositActivity.class);
        context.startActivity(intent);
    }

    private JumpRefundDepositPresenter presenter;

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }

    @Override
    public boolean hasTransition() {
        return false;
    }

    @Override
    protected int getContentView() {
        return -1;
    }

    @Override
    protected void init() {
        super.init();
        // The presenter must be created and registered before checkZmxyInfo, because the request's
        // callbacks call back into this activity as its View.
        presenter = new JumpRefundDepositPresenterImpl(this, this);
        setPresenter(presenter);
        presenter.checkZmxyInfo();
    }

    @Override
    protected void onDestroy() {
        presenter = null;
        super.onDestroy();
    }
}
