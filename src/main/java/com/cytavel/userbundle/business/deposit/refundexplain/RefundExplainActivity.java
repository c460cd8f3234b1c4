/*
 * Shows the deposit-refund explanation page. start packs an AliZmmyInfo into the intent, and init
 * binds the views, creates the presenter and passes it that info. The presenter then fills the
 * refund text and the riding-card section through the View methods below. The two clickable texts
 * forward their clicks to the presenter, which either leaves the page or opens the refund flow.
 */
package com.cytavel.userbundle.business.deposit.refundexplain;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.userbundle.business.deposit.refundexplain.presenter.RefundExplainPresenter;
import com.cytavel.userbundle.business.deposit.refundexplain.presenter.RefundExplainPresenterImpl;
import com.cytavel.userbundle.business.wallet.home.model.entity.AliZmmyInfo;

/**
 * 退押金说明页面
 */
public class RefundExplainActivity extends BaseBackActivity implements RefundExplainPresenter.View {

    @BindView(R.id.card_invalid_tv)
    TextView cardInvalidTv;
    @BindView(R.id.back_tv)
    TextView backTv;
    @BindView(R.id.deposit_return_tv)
    TextView depositReturnTv;
    @BindView(R.id.layout_card_info)
    LinearLayout layoutCardInfo;//租车卡布局
    @BindView(R.id.card_info_tv)
    TextView cardInfoTv;
    @BindView(R.id.refund_text)
    TextView refundText;

    private RefundExplainPresenter presenter;

    /**
     * The extra key "zmmyInfo" must match the one read back in init. A null zmmyInfo reaches the
     * presenter as null, and then no text is filled.
     */
    public static void start(Context context, AliZmmyInfo zmmyInfo) {
        Intent intent = new Intent(context, RefundExplainActivity.class);
        intent.putExtra("zmmyInfo", zmmyInfo);
        context.startActivity(intent);
    }

    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    @Override
    public void setCardInfoText(CharSequence str) {
        cardInfoTv.setText(str);
    }

    @Override
    public void setCardInfoVisible(boolean visibility) {
        // GONE rather than INVISIBLE, so the hidden card block takes no space in the layout.
        layoutCardInfo.setVisibility(visibility ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    @Override
    public void setRefundText(String refundString) {
        refundText.setText(refundString);
    }

    @Override
    public void setCardInvalidText(String cardInvalid) {
        cardInvalidTv.setText(cardInvalid);
    }

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_refund_explain;
    }

    @Override
    protected void init() {
        super.init();
        // Views must be bound before showRefundInfo below, because the presenter writes into them
        // straight away.
        this.setUnbinder(ButterKnife.bind(this));
        this.presenter = new RefundExplainPresenterImpl(this, this);
        setPresenter(presenter);
        AliZmmyInfo aliZmmyInfo = (AliZmmyInfo) getIntent().getSerializableExtra("zmmyInfo");
        presenter.showRefundInfo(aliZmmyInfo);
        // Records a page view each time the page initialises.
        UbtUtil.addPageView("APP_退押金页面（无芝麻免押）", "押金", null);
    }

    @OnClick(R.id.back_tv)
    public void onBackTvClicked() {
        presenter.onBackClicked();
    }

    @OnClick(R.id.deposit_return_tv)
    public void onDepositReturnTvClicked() {
        presenter.onRefundClicked();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the reference so the destroyed activity no longer holds the presenter.
        this.presenter = null;
    }
}
