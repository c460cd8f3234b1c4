/*
 * Screen where the user enters an SMS code for a phone number passed in through the "phone" intent
 * extra. init binds the views, builds the presenter with that number, and activates the code input
 * half a second later. A finished input goes to the presenter for verification, and the resend and
 * voice links ask it for a new code. The presenter updates the view through the countdown text,
 * the resend enabled state and dialog confirmation. Leaving with back reports failure to the
 * shared phone check listener, if one is set.
 */
package com.cytavel.userbundle.business.userinfoverify.phoneverify;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseActivity;
import com.cytavel.user.service.services.account.check.listener.IAccountCheckPhoneListener;
import com.cytavel.user.service.services.views.presenter.IInputEditTextGroupPresenter;
import com.cytavel.userbundle.business.login.view.InputEditTextGroup;
import com.cytavel.userbundle.business.userinfoverify.phoneverify.listener.AccountCheckPhoneCallbackUtil;
import com.cytavel.userbundle.business.userinfoverify.phoneverify.presenter.UserPhoneVerifyPresenter;
import com.cytavel.userbundle.business.userinfoverify.phoneverify.presenter.UserPhoneVerifyPresenterImpl;
import com.cytavel.userbundle.utils.UserUtils;

/**
 * 手机号验证页面
 */
public class UserPhoneVerifyActivity extends BaseActivity implements IInputEditTextGroupPresenter.OnInputFinishedListener, UserPhoneVerifyPresenter.View {

    @BindView(R.id.tel_tv)
    TextView telTv;
    @BindView(R.id.captcha_input_edittext_group)
    InputEditTextGroup captchaInputEditTextGroup;
    @BindView(R.id.resend_tv)
    TextView resendTv;

    private String phoneNumber;

    private UserPhoneVerifyPresenter presenter;

    /**
     * The number is stored under the key "phone", the same key that init reads back.
     */
    public static void start(Context context,String phone){
        Intent intent = new Intent(context,UserPhoneVerifyActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }


    /**
     * Called once the presenter's dialog is confirmed. The typed code is cleared so that a new one
     * can be entered.
     */
    @Override
    public void onDialogConfirmed() {
        captchaInputEditTextGroup.clearInputString();
    }

    @Override
    public void showCountdownText(String text) {
        resendTv.setText(text);
    }

    @Override
    public void setResendEnabled(boolean enable) {
        resendTv.setEnabled(enable);
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_phone_verify;
    }

    @Override
    protected void init() {
        super.init();
        // Views must be bound before they are used below. The unbinder is handed to the base
        // activity through setUnbinder.
        setUnbinder(ButterKnife.bind(this));
        phoneNumber = getIntent().getStringExtra("phone");
        presenter = new UserPhoneVerifyPresenterImpl(this, this,phoneNumber);
        setPresenter(presenter);
        captchaInputEditTextGroup.setOnInputFinishedListener(this);
        // Activation waits 500 ms, and the null check skips it if the bindings were cleared in the
        // meantime.
        captchaInputEditTextGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (captchaInputEditTextGroup != null) {
                    captchaInputEditTextGroup.active();
                }
            }
        }, 500);
        telTv.setText(UserUtils.maskPhone(phoneNumber));
    }

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }

    @OnClick(R.id.captcha_back_iv)
    public void onCaptchaBack() {
        onBackPressed();
    }

    /**
     * Every back exit, including the back icon through onCaptchaBack, tells the shared listener
     * that the check failed before the screen closes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        IAccountCheckPhoneListener l = AccountCheckPhoneCallbackUtil.getListener();
        if (l != null) {
            l.onFailure();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void onInputFinished(String smsCode) {
        presenter.verifyCode(smsCode);
    }

    @OnClick(R.id.resend_tv)
    public void onResendVerificationCode() {
        presenter.resendCode();
    }

    @OnClick(R.id.voice_tv)
    public void onSendVoiceCode() {
        presenter.requestVoiceCode();
    }

}
