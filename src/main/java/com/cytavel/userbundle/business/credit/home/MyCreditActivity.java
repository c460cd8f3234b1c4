/*
 * Screen that shows a credit score passed in through the Intent, acting as the View half of
 * MyCreditPresenter. On init it binds its widgets with ButterKnife, reads the NewCreditInfo extra,
 * creates MyCreditPresenterImpl and hands it that info, and the presenter then calls back into
 * showScore and showNotice. Taps on the help button and on the top bar's right action go to the
 * presenter, which opens the rules page or the history screen.
 */
package com.cytavel.userbundle.business.credit.home;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.bundlelibrary.business.view.TopBar;
import com.cytavel.userbundle.business.credit.home.model.entity.NewCreditInfo;
import com.cytavel.userbundle.business.credit.home.presenter.MyCreditPresenter;
import com.cytavel.userbundle.business.credit.home.presenter.MyCreditPresenterImpl;
import com.cytavel.userbundle.business.credit.view.CreditScoreView;

public class MyCreditActivity extends BaseBackActivity implements MyCreditPresenter.View {

    @BindView(R.id.credit_score_view)
    CreditScoreView creditScoreView;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.error_reload_tv)
    TextView errorReload;

    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;

    private MyCreditPresenter presenter;
    private NewCreditInfo creditInfo;

    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    @OnClick(R.id.credit_help)
    public void openCreditHelp() {
        presenter.openRules();
    }

    @Override
    public void showScore(int score, String dateDesc) {
        // The date string is formatted into the credit_time resource before the score view shows
        // it next to the score.
        creditScoreView.setCurScore(score, getString(R.string.credit_time, dateDesc));
    }

    @Override
    public void showNotice(String notice, int color) {
        tvNotice.setText(notice);
        // color is an already resolved color value, not a resource id; the presenter picks it from
        // the score band.
        tvNotice.setTextColor(color);
    }

    @Override
    public void setErrorVisible(boolean isVisible) {
        int visible = isVisible ? View.VISIBLE : View.GONE;
        errorLayout.setVisibility(visible);
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_my_credit;
    }

    @Override
    protected void init() {
        super.init();
        // Binding must come before loadCreditInfo below, because the presenter writes straight
        // into the bound score and notice views.
        setUnbinder(ButterKnife.bind(this));
        // This is null when the extra is absent; loadCreditInfo then renders nothing, so the bound
        // views are left unset.
        creditInfo = (NewCreditInfo) getIntent().getSerializableExtra("newcredit");
        topBar.setRightAction(R.string.credit_score_history);
        setPresenter(presenter = new MyCreditPresenterImpl(this, this));
        presenter.loadCreditInfo(creditInfo);
        // The listener reads the presenter field when it is tapped, so the presenter must already
        // be assigned by then, as it is above.
        topBar.setOnRightActionClickListener(new TopBar.OnRightActionClickListener() {
            @Override
            public void onAction() {
                presenter.openHistory();
            }
        });
    }

    @Override
    public boolean isTintStatusBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        presenter = null;
        super.onDestroy();
    }

}
