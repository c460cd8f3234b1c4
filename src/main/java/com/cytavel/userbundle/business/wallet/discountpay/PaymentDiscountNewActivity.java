/*
 * Shows the balance top-up screen, where the user picks a discount rule and a payment type and
 * taps pay. init reads the PaymentDiscount passed by start, binds the views and builds the
 * presenter. The presenter then pushes rules, button state and text back through the View methods.
 * discountView reports each chosen rule through onChange, which keeps its amount, and the pay
 * button hands that amount and the chosen pay type to the presenter. Two stored preferences adjust
 * the pay type view before any payment.
 */
package com.cytavel.userbundle.business.wallet.discountpay;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hello.pet.R;
import com.hello.pet.R2;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.userbundle.business.wallet.discountpay.model.entity.PaymentDiscount;
import com.cytavel.userbundle.business.wallet.discountpay.model.entity.RuleInfo;
import com.cytavel.userbundle.business.wallet.discountpay.presenter.PaymentDiscountNewPresenter;
import com.cytavel.userbundle.business.wallet.discountpay.presenter.PaymentDiscountNewPresenterImpl;
import com.cytavel.userbundle.business.wallet.discountpay.view.PaymentDiscountView;
import com.cytavel.userbundle.pay.view.EasyBikePayTypeView;

import java.util.ArrayList;

/**
 * 充余额
 */
public class PaymentDiscountNewActivity extends BaseBackActivity implements PaymentDiscountNewPresenter.View, PaymentDiscountView.OnDiscountChangeListener {


    @BindView(R2.id.discount_payment_v)
    PaymentDiscountView discountView;
    @BindView(R2.id.deposit_paytype_view)
    EasyBikePayTypeView payTypeView;
    @BindView(R2.id.deposit_pay_tv)
    TextView payTxtView;

    private PaymentDiscountNewPresenter presenter;

    /**
     * Amount of the last chosen rule; it stays 0 until a rule arrives, and pay refuses 0 with an
     * error.
     */
    private float discountMoney;
    private PaymentDiscount paymentDiscount;

    /**
     * The extra keys must match their readers: init reads "paymentDiscount" and "adSource", and
     * the presenter reads "isEnable" from this activity's intent.
     */
    public static void start(Context context, PaymentDiscount paymentDiscount, boolean isEnable, String adSource) {
        Intent intent = new Intent(context, PaymentDiscountNewActivity.class);
        intent.putExtra("paymentDiscount", paymentDiscount);
        intent.putExtra("isEnable", isEnable);
        intent.putExtra("adSource", adSource);
        context.startActivity(intent);
    }

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_payment_discount_new;
    }

    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    @Override
    protected void init() {
        super.init();
        // Binding must come first, since every later step uses the bound views.
        setUnbinder(ButterKnife.bind(this));

        paymentDiscount = (PaymentDiscount) getIntent().getSerializableExtra("paymentDiscount");
        if (paymentDiscount == null || !paymentDiscount.isEnable()){
            finish();
        }
        // Registered before the presenter is built, because the presenter's constructor can
        // already push rules into discountView through showRules.
        discountView.setOnDiscountChangeListener(this);

        // The presenter gets this activity both as context and as its view; given a null discount
        // or one without an amount, it fetches one from the network.
        setPresenter(presenter = new PaymentDiscountNewPresenterImpl(this, paymentDiscount, this, getIntent().getStringExtra("adSource")));

        loadPayFoldState();
        loadAliPayActiveText();
    }

    private void loadPayFoldState() {
        SharedPreferences sp = getSharedPreferences("sp_pay_fold_show", Context.MODE_PRIVATE);
        // 是否支持多支付方式
        boolean payMoreShow = sp.getBoolean("pay_fold_show", false);
        // An unset flag reads as false.
        payTypeView.setPayMoreShow(payMoreShow);
    }

    private void loadAliPayActiveText() {
        SPHandle sp = SPHandle.getInstance(this, "sp_ali_pay_active");
        String activeText = sp.getString("ali_pay_active", null);
        // The text is applied only when a non-empty value is stored.
        if (!TextUtils.isEmpty(activeText)) {
            payTypeView.setAliPayActiveText(activeText);
        }
    }

    @Override
    public void onChange(RuleInfo ruleInfo) {
        // A null rule keeps the previous amount.
        if (ruleInfo != null){
            discountMoney = ruleInfo.getMoney();
        }
    }

    @Override
    protected void onDestroy() {
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void setPaymentDiscount(PaymentDiscount paymentDiscount) {
        // Called when the presenter fetched its own copy, so onPayDetail then reads the fetched
        // url.
        this.paymentDiscount = paymentDiscount;
    }

    @Override
    public void showRules(ArrayList<RuleInfo> ruleInfos) {
        discountView.setRuleInfos(ruleInfos);

    }

    @Override
    public void setPayEnabled(boolean isEnable) {
        payTxtView.setEnabled(isEnable);
    }

    @Override
    public void setPayText(String text) {
        payTxtView.setText(text);
    }

    @OnClick(R2.id.deposit_pay_tv)
    public void onPricePay() {
        // Uses the amount from the latest onChange.
        presenter.pay(payTypeView.getPayType(), discountMoney);
    }

    @OnClick(R2.id.deposit_pay_detail)
    public void onPayDetail(){
        presenter.openDetailUrl(paymentDiscount.getUrl());
    }
}
