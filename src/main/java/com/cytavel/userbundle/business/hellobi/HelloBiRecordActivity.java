/*
 * Shows a Hello coin history screen. In init the activity creates a HelloBiHistoryPresenterImpl
 * and asks it to refresh. The presenter then calls back through the View interface to fill in the
 * total, the month-end expiry line, the record list, the rule red dot and the rule tip popup.
 * Pulling the list asks for more records, which are appended to the same adapter, and each load or
 * error ends the pull. Clicks on the rules label and the life house button go to the presenter,
 * and every close returns RESULT_OK.
 */
package com.cytavel.userbundle.business.hellobi;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hello.pet.R;
import com.hello.pet.R2;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.bundlelibrary.business.view.PullListView;
import com.cytavel.userbundle.business.hellobi.adapter.HelloBiHistoryAdapter;
import com.cytavel.userbundle.business.hellobi.model.entity.HelloBiRecord;
import com.cytavel.userbundle.business.hellobi.presenter.HelloBiHistoryPresenter;
import com.cytavel.userbundle.business.hellobi.presenter.HelloBiHistoryPresenterImpl;

import java.text.MessageFormat;
import java.util.List;

/**
 * Hello币明细
 *
 */
public class HelloBiRecordActivity extends BaseBackActivity implements HelloBiHistoryPresenter.View {

    @BindView(R2.id.hellob_detail_lv)
    PullListView detailListView;
    @BindView(R2.id.hellob_count)
    TextView countTxtView;
    @BindView(R2.id.tv_overdue_eom)
    TextView tvOverdueEOM;
    @BindView(R2.id.message_empty_tv)
    TextView tvEmpty;
    @BindView(R2.id.iv_red_point)
    ImageView ivRedPoint;
    @BindView(R2.id.hellob_rule_tv)
    TextView helloRuleTv;

    private HelloBiHistoryPresenter presenter;
    private HelloBiHistoryAdapter adapter;

    private PopupWindow rulePopup;

    public static void startWithLifeHouseClose(Context context, boolean isLifeHouseClose) {
        Intent intent = new Intent(context, HelloBiRecordActivity.class);
        intent.putExtra("isLifeHouseClose", isLifeHouseClose);
        context.startActivity(intent);
    }

    /**
     * Only onPull is used. Each pull asks the presenter for the next page, and showRecords or
     * showError later ends the pull animation.
     */
    private PullListView.OnPullToRefreshListener refreshListener = new PullListView.OnPullToRefreshListener() {
        @Override
        public void onPull() {
            presenter.loadMore();
        }

        @Override
        public void onRefreshEnabled(boolean refreshEnabled) {

        }
    };

    /**
     * Builds a new wrap-content popup from the rule layout. The decor view is passed only for
     * layout parameters, with attach set to false, so the view is not added to the window.
     */
    private PopupWindow createRulePopup() {
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        View view = LayoutInflater.from(this).inflate(R.layout.view_hellobi_new_rule, rootView, false);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        return popupWindow;
    }

    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    @Override
    public void showRecords(List<HelloBiRecord> records) {
        // The first batch creates the adapter and attaches it. Later batches are appended to the
        // same adapter, so earlier pages stay in the list.
        if (adapter == null) {
            adapter = new HelloBiHistoryAdapter(this, records);
            detailListView.setAdapter(adapter);
        }else {
            adapter.addSource(records);
            adapter.notifyDataSetChanged();
        }
        // Runs in both branches so the pull footer stops after every load.
        detailListView.onPullFinish();
    }

    @Override
    public void setHasMore(boolean hasMore) {
        // Acts only when hasMore is false, and then hides the empty message and shows the list;
        // true leaves both views as they are.
        if (!hasMore){
            tvEmpty.setVisibility(View.GONE);
            detailListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNoMore() {
        detailListView.onPullNoMoreData();
    }

    @Override
    public void showNewRulePoint(boolean show) {
        ivRedPoint.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSumScore(String sumScore) {
        countTxtView.setVisibility(View.VISIBLE);
        // An empty or null score is shown as 0.
        String countFormat = getString(R.string.hellob_total_count, TextUtils.isEmpty(sumScore)?"0":sumScore);
        SpannableString spannableString = new SpannableString(countFormat);
        // Enlarges only the last character of the formatted text to 19 dp, because the span covers
        // length-1 to length.
        spannableString.setSpan(new AbsoluteSizeSpan(19,true), countFormat.length()-1, countFormat.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        countTxtView.setText(spannableString);
    }

    @Override
    public void showNewRuleTips(boolean show) {
        if (show) {
            // The popup is created after a 200 ms delay posted on the label and is anchored below
            // the label.
            helloRuleTv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rulePopup = createRulePopup();

                    // The content is hidden before showing and made visible only after the enter
                    // animation is set, so the animation plays as it appears.
                    rulePopup.getContentView().setVisibility(View.GONE);
                    rulePopup.showAsDropDown(helloRuleTv);

                    rulePopup.getContentView().setAnimation(AnimationUtils.loadAnimation(getBaseContext(),
                            R.anim.anim_popup_window_enter));
                    rulePopup.getContentView().setVisibility(View.VISIBLE);
                }
            }, 200);
        }else {
            // Hiding cancels any running enter animation before dismissing; if no popup was ever
            // shown, this branch does nothing.
            if (null != rulePopup && rulePopup.isShowing()) {
                Animation anim = rulePopup.getContentView().getAnimation();
                if (null != anim) {
                    anim.cancel();
                }
                rulePopup.dismiss();
            }
        }
    }

    @Override
    public void showMonthExpire(String monthExpireStr) {
        String textStr = getString(R.string.hellob_overdue_eom);
        // The string resource is a MessageFormat pattern, and an empty value is filled in as 0.
        tvOverdueEOM.setText(MessageFormat.format(textStr, TextUtils.isEmpty(monthExpireStr)?"0":monthExpireStr));
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_hellobi_detail;
    }

    @Override
    protected void init() {
        super.init();
        // Views are bound before the presenter is created, since its callbacks write to these
        // fields.
        setUnbinder(ButterKnife.bind(this));
        presenter = new HelloBiHistoryPresenterImpl(this, this);
        setPresenter(presenter);

        presenter.refresh();

        detailListView.setOnPullToRefreshListener(refreshListener);
        detailListView.setIsOpenSingle(false);
        detailListView.setNoMoreDataDetail(getString(R.string.hellob_30_days));
        detailListView.setFooterDividersEnabled(false);
    }

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }

    @Override
    public void finish() {
        // Every close path, including the back icon, reports RESULT_OK.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        presenter = null;
        super.onDestroy();
    }

    @OnClick(R2.id.hellob_rule_tv)
    public void onHellobRuleClick() {
        presenter.openRules();
    }

    @OnClick(R2.id.iv_back)
    public void onTvBackClick(View view) {
        finish();
    }

    @OnClick(R2.id.tv_life_house)
    public void onLifeHouseClicked() {
        presenter.exitPage();
    }

    @Override
    public void showError(String error) {
        super.showError(error);
        detailListView.onPullFinish();
    }

}
