/*
 * Deposit-refund screen that offers a credit-based deposit exemption before the refund goes ahead.
 * It is opened through start with the info object as an intent extra. init binds the views, builds
 * the presenter and hands it that info, which sets the button text. Both buttons only forward to
 * the presenter, which finishes this screen when it moves on.
 */
package com.cytavel.userbundle.business.zmmyguide;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.userbundle.business.wallet.home.model.entity.AliZmmyInfo;
import com.cytavel.userbundle.business.zmmyguide.presenter.GuideZmmyPresenter;
import com.cytavel.userbundle.business.zmmyguide.presenter.GuideZmmyPresenterImpl;

/**
 * 退押金时引导使用芝麻信用免押的页面
 */
public class GuideZmmyActivity extends BaseBackActivity implements GuideZmmyPresenter.View {
    @BindView(R.id.apply_zmmy)
    TextView applyZmmy;

    private GuideZmmyPresenter presenter;

    /**
     * The extra key must match the one read back in init; when context is not an Activity, Android
     * requires FLAG_ACTIVITY_NEW_TASK on the intent.
     */
    public static void start(Context context, AliZmmyInfo zmmyInfo) {
        Intent intent = new Intent(context, GuideZmmyActivity.class);
        intent.putExtra("zmmyInfo", zmmyInfo);
        context.startActivity(intent);
    }

    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_guide_zmmy;
    }

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }

    @Override
    protected void init() {
        super.init();
        // Binding must come before bindInfo, because bindInfo calls showApplyText, which writes to
        // applyZmmy; without it that field would still be null.
        setUnbinder(ButterKnife.bind(this));
        presenter = new GuideZmmyPresenterImpl(this, this);
        setPresenter(presenter);
        // The caller must have supplied the extra, since bindInfo reads the score from the object
        // straight away and a null would throw there.
        presenter.bindInfo((AliZmmyInfo) getIntent().getSerializableExtra("zmmyInfo"));
        UbtUtil.addPageView("APP_退押金页面（有芝麻免押）", "押金", null);
    }

    @OnClick(R.id.apply_zmmy)
    public void onApplyZmmyClick() {
        presenter.onApplyZmmy();
    }

    @OnClick(R.id.continue_deposit)
    public void onContinueDepositClick() {
        presenter.onContinueDeposit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropped only after super.onDestroy has run, so the base class finishes its own teardown
        // first.
        presenter = null;
    }

    @Override
    public void showApplyText(String appText) {
        applyZmmy.setText(appText);
    }
}
