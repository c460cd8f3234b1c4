/*
 * Screen that changes the account's bound mobile number in two steps: the user first verifies the
 * current number (show type 3), then binds a new number with an SMS code (show type 2). The
 * activity registers itself as MobileCodeView's code-click and submit listener, builds the
 * presenter in init, and implements ChangeMobilePresenter.View so the presenter can switch steps,
 * toggle the send-code button, start or stop the countdown and show hints. Submits are routed by
 * the view's current show type, so goToStep decides which presenter call a submit makes.
 * mobileCodeView is closed and cleared on finish or destroy, and most callbacks return early once
 * it is null.
 */
package com.cytavel.userbundle.business.changemobile;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.userbundle.business.changemobile.presenter.ChangeMobilePresenter;
import com.cytavel.userbundle.business.changemobile.presenter.ChangeMobilePresenterImpl;
import com.cytavel.userbundle.business.login.view.MobileCodeView;

/**
 * 改换绑手机
 */

public class ChangeMobileActivity extends BaseBackActivity implements ChangeMobilePresenter.View,
        MobileCodeView.OnCodeClickListener, MobileCodeView.OnMobileCodeSubmitListener {
    private MobileCodeView mobileCodeView;
    private ChangeMobilePresenter presenter;
    private TextView changeStatusText;
    private TextView verifyOldMobileText;
    private TextView hintText;
    private LinearLayout contentLayout;

    public static void start(Context context) {
        Intent intent = new Intent(context, ChangeMobileActivity.class);
        context.startActivity(intent);
    }

    private void initViews() {
        mobileCodeView = findViewById(R.id.mobile_code_view);
        changeStatusText = findViewById(R.id.mobile_change_status_tv);
        verifyOldMobileText = findViewById(R.id.verify_old_mobile_tv);
        mobileCodeView = findViewById(R.id.mobile_code_view);
        contentLayout = findViewById(R.id.content_ll);
        hintText = findViewById(R.id.mobile_change_hint);
        // The rebind hint line is shown from the start; showRebindHint only fills in its text.
        hintText.setVisibility(View.VISIBLE);
        mobileCodeView.setOnMobileCodeSubmitListener(this);
        mobileCodeView.setOnCodeClickListener(this);
        mobileCodeView.setCallServiceVisible(true);
    }

    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_change_mobile;
    }

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }

    /**
     * initViews runs before the presenter exists, so every field is set by the time
     * loadUserConfigs reads the launch intent and the presenter can call back into this view.
     */
    @Override
    protected void init() {
        super.init();
        initViews();
        //初始化presenter
        presenter = new ChangeMobilePresenterImpl(this, this);
        setPresenter(presenter);
        presenter.loadUserConfigs(getIntent());
    }

    @Override
    public void showModifyMobileOption() {
        verifyOldMobileText.setText(getString(R.string.user_str_user_has_login));
    }

    /**
     * For the presenter, "next" means the view's send-code button.
     */
    @Override
    public void setNextButtonEnabled(boolean enabled) {
        if (mobileCodeView == null) return;
        mobileCodeView.setSendCodeBtnEnable(enabled);
    }

    @Override
    public void onCodeClick(final String phone) {
        presenter.verifyNewMobile(phone);
    }

    @Override
    public void onCaptchaSent() {
        if (mobileCodeView == null) return;
        mobileCodeView.startCountDown();
    }

    @Override
    public void resetCaptchaInput() {
        if (mobileCodeView == null) return;
        mobileCodeView.stopCountDown();
    }

    /**
     * Type 3 passes only the number to validateOldMobile, and type 2 passes the number plus the
     * typed code to bindMobile. Any other type makes the submit do nothing.
     */
    @Override
    public void onSubmitClick(MobileCodeView.ViewData data) {
        if (mobileCodeView == null) return;
        int type = mobileCodeView.getShowType();
        if (type == 3) {
            presenter.validateOldMobile(data.getMobile());
        } else if (type == 2) {
            presenter.bindMobile(data.getMobile(), data.getCode());

        }
    }

    /**
     * The show type is set for every step, but labels and the status indicator change only for 2
     * and 3. Step 2 marks the status text active with color_M and a top icon, and step 3 turns it
     * back to color_L with no icon.
     */
    @Override
    public void goToStep(int step) {
        if (mobileCodeView == null) return;
        mobileCodeView.setShowType(step);
        if (step == 2) {
            mobileCodeView.setMobileHint(getString(R.string.change_mobile_new_hint));
            mobileCodeView.setSubmitDetail(getString(R.string.change_mobile_confirm));
            // Posting waits until the view has handled pending work before focusing the number
            // field and opening the keyboard. The inner null check skips this if finish ran in
            // between.
            mobileCodeView.post(new Runnable() {
                @Override
                public void run() {
                    if (mobileCodeView != null) {
                        mobileCodeView.setMobileShowSoftInput();
                    }
                }
            });
            changeStatusText.setTextColor(getResources().getColor(R.color.color_M));
            changeStatusText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.bangding_phone2_red), null, null);
        } else if (step == 3) {
            mobileCodeView.setMobileHint(getString(R.string.change_mobile_origin_hint));
            mobileCodeView.setSubmitDetail(getString(R.string.change_mobile_next));
            changeStatusText.setTextColor(getResources().getColor(R.color.color_L));
            changeStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public void setContentVisible(boolean isVisible) {
        contentLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRebindHint(String rebindHint) {
        hintText.setText(rebindHint);
    }

    /**
     * Closing and clearing the view here makes later presenter callbacks return early. onDestroy
     * repeats this, and the null check stops a second close.
     */
    @Override
    public void finish() {
        if (mobileCodeView != null) {
            mobileCodeView.close();
            mobileCodeView = null;
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (mobileCodeView != null) {
            mobileCodeView.close();
            mobileCodeView = null;
        }
        presenter = null;
        super.onDestroy();
    }
}
