/*
 * Shows the result screen after a deposit or zmxy step and hands the three launch values to
 * DepositPaySuccessPresenterImpl. The presenter then fills the logo, message, explain and button
 * views through the View methods below. The activity binds its views and builds the presenter
 * before passing it the intent extras, so every setter the presenter calls finds a bound view.
 * Taps on the go button go straight to the presenter.
 */
package com.cytavel.userbundle.business.deposit.paysuccess;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.userbundle.business.deposit.paysuccess.presenter.DepositPaySuccessPresenter;
import com.cytavel.userbundle.business.deposit.paysuccess.presenter.DepositPaySuccessPresenterImpl;

public class DepositPaySuccessActivity extends BaseBackActivity
        implements DepositPaySuccessPresenter.View {

    @BindView(R.id.deposit_pay_success_logo)
    ImageView depositPaySuccessLogo;
    @BindView(R.id.deposit_pay_success_msg)
    TextView depositPaySuccessMsg;
    @BindView(R.id.deposit_explain)
    TextView depositExplain;
    @BindView(R.id.deposit_pay_go)
    TextView depositPayGo;

    private DepositPaySuccessPresenter presenter;

    /**
     * Launches with isDeposit false, so the presenter never makes the explain text visible.
     */
    public static void start(Context context, int depositType, boolean zmxyFreeResult) {
        start(context, depositType, zmxyFreeResult, false);
    }
    /**
     * The extra keys must match those read in init. In the presenter, depositType 0 selects the
     * deposit layout and 101 the zmxy one; any other value leaves the layout untouched.
     */
    public static void start(Context context, int depositType, boolean zmxyFreeResult, boolean isDeposit) {
        Intent intent = new Intent(context, DepositPaySuccessActivity.class);
        intent.putExtra("depositType", depositType);
        intent.putExtra("zmxyFreeResult", zmxyFreeResult);
        intent.putExtra("isDeposit", isDeposit);
        context.startActivity(intent);
    }

    @OnClick(R.id.deposit_pay_go)
    public void onViewClicked() {
        presenter.onGoClick();
    }

    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    @Override
    public void setExplainVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so hidden text takes no room in the layout.
        depositExplain.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLogoResId(int resId) {
        depositPaySuccessLogo.setImageResource(resId);
    }

    @Override
    public void setMsgText(String text) {
        depositPaySuccessMsg.setText(text);
    }

    @Override
    public void setGoText(String text) {
        depositPayGo.setText(text);
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_deposit_pay_success;
    }

    @Override
    protected void init() {
        super.init();

        setUnbinder(ButterKnife.bind(this));

        presenter = new DepositPaySuccessPresenterImpl(this, this);
        setPresenter(presenter);

        // Missing extras fall back to 0 and false, which the presenter treats as a plain deposit
        // with no free result.
        presenter.init(getIntent().getIntExtra("depositType", 0),
                getIntent().getBooleanExtra("zmxyFreeResult", false), 
                getIntent().getBooleanExtra("isDeposit", false));
    }

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        presenter = null;
    }
}
