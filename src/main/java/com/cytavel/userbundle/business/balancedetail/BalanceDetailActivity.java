/*
 * Shows the account balance screen. init builds the presenter with this activity as its view, plus
 * the balance layout. The presenter then fills in the balance figures, the withdraw button state
 * and the notices through the View callbacks. Withdraw, recharge and top-bar taps are forwarded to
 * the presenter. Page-load timing starts in init and ends when the presenter calls onDataLoaded.
 */
package com.cytavel.userbundle.business.balancedetail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.pet.R;
import com.cytavel.apm.matrix.HuskyAPM;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.userbundle.account.model.entity.FundsInfo;
import com.cytavel.userbundle.business.balancedetail.presenter.BalanceDetailPresenter;
import com.cytavel.userbundle.business.balancedetail.presenter.BalanceDetailPresenterImpl;
import com.cytavel.userbundle.business.balancedetail.view.MarqueeView;

import java.util.ArrayList;
import java.util.List;

public class BalanceDetailActivity extends BaseBackActivity implements BalanceDetailPresenter.View {

    private BalanceDetailPresenter presenter;
    private MarqueeView noticeView;
    private TextView rechargeButton;
    private TextView withdrawButton;
    private RelativeLayout noticeLayout;

    @Deprecated
    public static void startWithFundsInfo(Context context, FundsInfo fundsInfo) {
        Intent intent = new Intent(context, BalanceDetailActivity.class);
        intent.putExtra("fundsInfo", fundsInfo);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, BalanceDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_balance_detail;
    }

    @Override
    protected void init() {
        super.init();
        // The load-start mark is taken after super.init, so the measured span covers the view
        // lookup and presenter setup that follow.
        HuskyAPM.pageLoadStartTime(this);
        rechargeButton = findViewById(R.id.btn_recharge);
        withdrawButton = findViewById(R.id.tv_withdraw);
        noticeLayout = findViewById(R.id.notice_rl);
        noticeView = findViewById(R.id.notice_tv);
        LinearLayout balanceLayout = findViewById(R.id.balance_ll);
        // The same instance is kept in the presenter field for click forwarding and handed to
        // setPresenter, so both refer to one object.
        BalanceDetailPresenterImpl balanceDetailPresenter = new BalanceDetailPresenterImpl(this, this, balanceLayout);
        presenter = balanceDetailPresenter;
        setPresenter(balanceDetailPresenter);
        withdrawButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                presenter.onWithdrawClick();
            }
        });
        rechargeButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                presenter.onRechargeClick();
            }
        });
    }

    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    @Override
    public void setAccountBalance(String balance) {
        // The view is looked up on each call instead of being cached in a field like the buttons.
        TextView tv = (TextView) findViewById(R.id.tv_balance);
        tv.setText(balance);
    }

    @Override
    public void setGiveAmount(String giveAmount) {
        TextView tv = (TextView) findViewById(R.id.tv_balance_gift);
        tv.setText(giveAmount);
    }

    @Override
    public void setChargeAmount(String chargeAmount) {
        TextView tv = (TextView) findViewById(R.id.tv_balance_recharge);
        tv.setText(chargeAmount);
    }

    @Override
    public void setWithdrawVisible(boolean show) {
        // GONE takes the button out of the layout, while setWithdrawEnabled keeps it visible and
        // only stops it from taking clicks.
        withdrawButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setWithdrawEnabled(boolean enable) {
        withdrawButton.setEnabled(enable);
    }

    @Override
    public void onDataLoaded() {
        // Ends the load timing started in init. If the presenter never calls this, no finish time
        // is recorded.
        HuskyAPM.pageLoadFinishTime(this);
    }

    @Override
    public void showErrorMsgList(List<String> errorMsgList) {
        // A null or empty list hides the whole notice area. Otherwise the messages go to the
        // marquee along with a one-element list holding the color resource user_color_FF5600.
        if (errorMsgList != null && !errorMsgList.isEmpty()) {
            noticeLayout.setVisibility(View.VISIBLE);
            List<Integer> clickItemPositionArray = new ArrayList<>();
            clickItemPositionArray.add(R.color.user_color_FF5600);
            noticeView.setDataAndScroll(errorMsgList, clickItemPositionArray);
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }

    @Override
    protected void onTopBarRightClick() {
        // The top bar's right-hand action is handled entirely by the presenter's wallet-detail
        // handler.
        presenter.onWalletDetailClick();
    }
}
