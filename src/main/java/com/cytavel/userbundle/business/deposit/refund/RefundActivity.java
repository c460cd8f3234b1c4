/*
 * Collects the user's refund reasons from a check list and submits them through
 * RefundPresenterImpl, which sets the title, price, rule text, item arrays and form layout through
 * the View methods here. The screen switches between two forms: a balance form with a balance
 * header, footer button and rule text, and a deposit form with a deposit header and footer.
 * resetForm and showDepositForm each show one form and hide the other. The check list reports its
 * state to onResult, which lets the presenter enable or disable both submit views.
 */
package com.cytavel.userbundle.business.deposit.refund;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.userbundle.business.deposit.refund.presenter.RefundPresenter;
import com.cytavel.userbundle.business.deposit.refund.presenter.RefundPresenterImpl;
import com.cytavel.userbundle.business.deposit.view.CheckListView;

public class RefundActivity extends BaseBackActivity implements RefundPresenter.View,
        CheckListView.OnCheckResultListener {

    @BindView(R.id.refund_check_lv)
    CheckListView checkListView;
    @BindView(R.id.refund_rule_tv)
    TextView ruleTxtView;
    @BindView(R.id.refund_price_tv)
    TextView priceTxtView;
    @BindView(R.id.refund_scroll_sv)
    ScrollView refundScrollView;
    @BindView(R.id.layout_head_balance)
    LinearLayout layoutHeadBalance;
    @BindView(R.id.layout_head_deposit)
    TextView layoutHeadDeposit;
    @BindView(R.id.layout_footer_balance)
    TextView layoutFooterBalance;
    @BindView(R.id.layout_footer_deposit)
    LinearLayout layoutFooterDeposit;
    @BindView(R.id.deposit_return_tv)
    TextView depositReturnTv;

    private RefundPresenter presenter;

    /**
     * amount is put only for a non-empty yueDeposit, so init reads null when it was empty or null;
     * canGetCard carries isGetCard.
     */
    public static void start(Context context, String price, String yueDeposit, int type, boolean isGetCard) {
        Intent intent = new Intent(context, RefundActivity.class);
        intent.putExtra("price", price);
        intent.putExtra("type", type);
        intent.putExtra("canGetCard", isGetCard);
        if (!TextUtils.isEmpty(yueDeposit)) {
            intent.putExtra("amount", yueDeposit);
        }
        context.startActivity(intent);
    }


    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    @Override
    public void setContentVisible(boolean isvisiable) {
        // Forwards the flag to the check list's setChecked, not to any view's visibility.
        checkListView.setChecked(isvisiable);
    }

    @Override
    public void resetForm() {
        layoutHeadBalance.setVisibility(View.VISIBLE);
        layoutFooterBalance.setVisibility(View.VISIBLE);
        ruleTxtView.setVisibility(View.VISIBLE);

        layoutHeadDeposit.setVisibility(View.GONE);
        layoutFooterDeposit.setVisibility(View.GONE);
    }

    @Override
    public void setItemsResId(int resId) {
        checkListView.setItemArrayResId(resId);
    }

    @Override
    public void setTipVisible(boolean isvisiable) {
        checkListView.setOther(isvisiable);
    }

    @Override
    public void setMessageResId(int resId) {
        checkListView.setItemMsgArrayResId(resId);
    }

    @Override
    public void setDialogTitle(String tip) {
        setTopBarTitle(tip);
    }

    @Override
    public void setSubmitEnabled(boolean isEnabled) {
        // Enables both submit views together, since either form's button may be the one on screen
        // and both call onRefundSubmit.
        layoutFooterBalance.setEnabled(isEnabled);
        depositReturnTv.setEnabled(isEnabled);
    }

    @OnClick(R.id.back_tv)
    public void onBackTvClicked() {
        // Calls the presenter's keepDeposit; back_tv has no field, only this click binding.
        presenter.keepDeposit();
    }

    @Override
    public void setPriceText(String price) {
        priceTxtView.setText(price);
    }

    @Override
    public void setRuleText(String rule) {
        ruleTxtView.setText(rule);
    }

    @OnClick({R.id.layout_footer_balance, R.id.deposit_return_tv})
    public void onRefundSubmit() {
        // Submits only when isOtherOverMaxLength returns true; on false it shows the
        // over-max-length message and sends nothing.
        if (checkListView.isOtherOverMaxLength()) {
            presenter.submitRefund(checkListView.getResultList());
        } else {
            showError(getString(R.string.msg_feedback_over_max_length));
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_refund;
    }

    @Override
    public void showDepositForm() {
        layoutHeadBalance.setVisibility(View.GONE);
        layoutFooterBalance.setVisibility(View.GONE);
        ruleTxtView.setVisibility(View.GONE);

        layoutHeadDeposit.setVisibility(View.VISIBLE);
        layoutFooterDeposit.setVisibility(View.VISIBLE);
    }

    @Override
    protected void init() {
        super.init();
        setUnbinder(ButterKnife.bind(this));

        presenter = new RefundPresenterImpl(this, this);
        setPresenter(presenter);
        // type falls back to 2 and canGetCard to false when the extras are missing. Views are
        // bound first, so any View setter the presenter calls from initRefund finds its field set.
        presenter.initRefund(getIntent().getStringExtra("price"),
                getIntent().getStringExtra("amount"), getIntent().getIntExtra("type", 2), getIntent().getBooleanExtra("canGetCard", false));
        // Attached only after initRefund, so onResult is never called before the presenter is set
        // up.
        checkListView.setOnCheckResultListener(this);
        UbtUtil.addPageView("APP_退押原因页", "押金", null);
    }

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }

    @Override
    public void refreshView() {
        // Posted so the scroll runs after the view's pending layout. The null check covers the
        // binding having been cleared before the runnable runs.
        refundScrollView.post(new Runnable() {
            @Override
            public void run() {
                if (refundScrollView != null) {
                    refundScrollView.scrollTo(0, 0);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on after the base class has handled them.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResult(boolean isChecked) {
        // Each check-state change from the list becomes the submit views' enabled state through
        // the presenter.
        presenter.setButtonEnabled(isChecked);
    }

}
