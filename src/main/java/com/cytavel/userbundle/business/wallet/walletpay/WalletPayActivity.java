/*
 * Hosts the wallet top-up screen, which shows the amount choices and pay methods, keeps the chosen
 * amount and hands taps to a WalletPayPresenterImpl. ButterKnife binds the views during init(),
 * before the presenter is built, because the presenter's constructor already calls back into
 * setMemberVisible. The presenter pushes account-based state back through the View methods: the
 * amount rules, the member row, and the pay button's text and enabled flag. Selecting a rule in
 * the discount view stores its amount in money, and the pay tap submits that amount with the type
 * picked in the pay-type view.
 */
package com.cytavel.userbundle.business.wallet.walletpay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.userbundle.business.wallet.discountpay.model.entity.RuleInfo;
import com.cytavel.userbundle.business.wallet.discountpay.view.PaymentDiscountView;
import com.cytavel.userbundle.business.wallet.walletpay.presenter.WalletPayPresenter;
import com.cytavel.userbundle.business.wallet.walletpay.presenter.WalletPayPresenterImpl;
import com.cytavel.userbundle.pay.view.EasyBikePayTypeView;

import java.util.ArrayList;

public class WalletPayActivity extends BaseBackActivity implements PaymentDiscountView.OnDiscountChangeListener, WalletPayPresenter.View {
    private WalletPayPresenter presenter;
    /**
     * Amount last picked in the discount view; it stays 0 until a rule is chosen, and
     * submitPayment rejects any amount of 0 or less.
     */
    private float money;

    @BindView(R.id.wallet_paytype_view)
    EasyBikePayTypeView payTypeView;
    @BindView(R.id.discount_payment_v)
    PaymentDiscountView paymentView;
    @BindView(R.id.wallet_pay_tv)
    TextView payTextView;
    @BindView(R.id.wallet_member_llt)
    LinearLayout memberLltView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, WalletPayActivity.class));
    }

    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    @Override
    public void showDiscountRules(ArrayList<Double> frictions) {
        ArrayList<RuleInfo> ruleInfos = new ArrayList<>();
        for (Double friction : frictions) {
            RuleInfo ruleInfo = new RuleInfo();
            ruleInfo.setMoney(friction.floatValue());
            ruleInfos.add(ruleInfo);
        }
        paymentView.setRuleInfos(ruleInfos);
    }

    @Override
    public void setMemberVisible(boolean visible) {
        memberLltView.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    @Override
    public void setPayEnabled(boolean enabled) {
        payTextView.setEnabled(enabled);
    }

    @Override
    public void setPayText(String text) {
        payTextView.setText(text);
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_pay_wallet;
    }

    @Override
    protected void init() {
        super.init();
        // Binding must come first, since the listener below and the presenter constructor (via
        // setMemberVisible) both use bound views.
        setUnbinder(ButterKnife.bind(this));
        paymentView.setOnDiscountChangeListener(this);
        presenter = new WalletPayPresenterImpl(this, this);
        setPresenter(presenter);
        // Starts the async account load; the amount rules and pay button state arrive later
        // through the View callbacks.
        presenter.loadAccountInfo();
        loadPayMoreShow();
        loadAliPayActiveText();
    }

    private void loadAliPayActiveText() {
        // A missing or empty stored text leaves the pay-type view's own text unchanged.
        String aliPayActiveText = SPHandle.getInstance(WalletPayActivity.this, "sp_ali_pay_active").getString("ali_pay_active", null);
        if (!TextUtils.isEmpty(aliPayActiveText)) {
            payTypeView.setAliPayActiveText(aliPayActiveText);
        }
    }

    private void loadPayMoreShow() {
        // With no stored flag the extra pay methods stay folded.
        boolean showPayMore = SPHandle.getInstance(WalletPayActivity.this, "sp_pay_fold_show").getBoolean("pay_fold_show", false);
        payTypeView.setPayMoreShow(showPayMore);
    }

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }

    @Override
    public void onChange(RuleInfo ruleInfo) {
        if (ruleInfo != null) {
            money = ruleInfo.getMoney();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the presenter reference before the base class tears down, so the presenter is not
        // kept alive by this activity.
        presenter = null;
        super.onDestroy();
    }

    @OnClick(R.id.wallet_pay_detail)
    public void onPayDetailClick() {
        presenter.openPayDetail();
    }

    @OnClick(R.id.wallet_member_llt)
    public void buyVipClick() {
        presenter.openVipPage();
    }

    @OnClick(R.id.wallet_pay_tv)
    public void onWalletPay() {
        presenter.submitPayment(payTypeView.getPayType(), money);
    }
}
