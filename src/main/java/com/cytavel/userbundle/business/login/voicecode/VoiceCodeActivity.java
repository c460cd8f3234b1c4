/*
 * Drives the screen where the user types a phone verification code. It reads the phone number and
 * caller source from the launching intent, shows the masked number, and hands each finished code
 * to a VoiceCodePresenter together with the uid and rebind flag. The presenter calls back into
 * startCountDown and clearInput. The countdown ticks on a one-thread scheduler but posts every
 * view change to the main-thread handler. Resend and code-not-received taps go to the presenter
 * and are logged as click events, and the page-view event opened in init is closed in onDestroy.
 */
package com.cytavel.userbundle.business.login.voicecode;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseActivity;
import com.cytavel.user.service.services.views.presenter.IInputEditTextGroupPresenter;
import com.cytavel.userbundle.business.login.LoginActivity;
import com.cytavel.userbundle.business.login.VerificationCodeActivity;
import com.cytavel.userbundle.business.login.view.InputEditTextGroup;
import com.cytavel.userbundle.utils.UserUbtUtil;
import com.cytavel.userbundle.utils.UserUtils;
import com.cytavel.userbundle.widget.LoginHeaderBgTextView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class VoiceCodeActivity extends BaseActivity implements IInputEditTextGroupPresenter.OnInputFinishedListener,
        VoiceCodePresenter.View {

    /**
     * Length of the resend lockout; the label shows COUNT_DOWN_SECONDS minus countDown, so it runs
     * from 59 down to 0.
     */
    private static final int COUNT_DOWN_SECONDS = 60;
    private static final String RESEND_EVENT = "usr_authentication_resend";
    private static final String CODE_EVENT = "usr_authentication_code";
    private static final String WITHOUT_CODE_EVENT = "usr_authentication_without_code";

    @BindView(10946)
    InputEditTextGroup captchaInputEditTextGroup;
    @BindView(11222)
    TextView countDownTv;
    @BindView(11983)
    LoginHeaderBgTextView loginHeaderBgTextView;
    @BindView(14704)
    RelativeLayout resendRl;
    @BindView(14705)
    TextView resendTv;
    private ImageView backIv;
    /**
     * Main-looper handler that carries every countdown step from the scheduler thread back to the
     * UI thread; it is nulled in onDestroy.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private VoiceCodePresenter presenter;
    private String phone;
    private String encryptedUid;
    private String needRebindMobile;
    /**
     * Caller source: init rewrites 6 to 3, and 3 makes back navigation reopen LoginActivity.
     */
    private int from;
    private ScheduledExecutorService scheduler;
    /**
     * Starts at 1 when a countdown begins, goes up by one with each displayed step, and is reset
     * to 0 on stop.
     */
    private int countDown;

    /**
     * Puts only phone and from in the intent, so init reads encryptedUid and needRebindMobile as
     * null and they reach verifyCode as null.
     */
    public static void startVoiceCode(Context context, String phone, int from) {
        Intent intent = new Intent(context, VoiceCodeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }


    /**
     * Starts VerificationCodeActivity, not this class, using the same extra keys this screen reads
     * in init.
     */
    public static void startVerificationCode(Context context, String phone, String encryptUid, String needRebindMobile, int from) {
        Intent intent = new Intent(context, VerificationCodeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("encryptUid", encryptUid);
        intent.putExtra("needRebindMobile", needRebindMobile);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void setBackClickListener() {
        backIv.setOnClickListener(this::onBackClicked);
    }

    /**
     * Runs on the scheduler thread once a second and only decides which step to post; the view
     * work happens in updateCountDown or stopCountDown on the main thread. Example: countDown 60
     * still posts an update (label 0, counter becomes 61), and the next tick sees 61 and posts the
     * stop.
     */
    private Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            if (countDown <= COUNT_DOWN_SECONDS) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateCountDown();
                    }
                });
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        stopCountDown();
                    }
                });
            }
        }
    };

    private void updateCountDown() {
        // Posted steps can arrive after finish() or after unbind has cleared the view fields, so
        // both checks drop the step.
        if (isFinishing()) {
            return;
        }
        if (resendTv != null) {
            // The label is computed before the increment: with countDown 1 it shows 59 and leaves
            // countDown at 2.
            String str = "" + (COUNT_DOWN_SECONDS - countDown);
            String formatStr = getResources().getString(R.string.user_verification_code_count_down_second, str);
            resendTv.setText(formatStr);
            countDownTv.setVisibility(View.VISIBLE);
            countDown++;
        }
    }

    @Override
    public void startCountDown() {
        // Starting at 1 and calling updateCountDown directly shows 59 at once, and the scheduled
        // task continues from there after one second. Both resend views stay disabled until
        // stopCountDown.
        countDown = 1;
        resendTv.setEnabled(false);
        resendRl.setEnabled(false);
        // A new single-thread scheduler is created for each countdown; only stopCountDown and
        // onDestroy shut one down.
        scheduler = Executors.newScheduledThreadPool(1);
        updateCountDown();
        scheduler.scheduleAtFixedRate(countDownTask, 1, 1, TimeUnit.SECONDS);
    }

    public void stopCountDown() {
        if (isFinishing()) {
            return;
        }
        if (resendTv != null) {
            // Resets the counter, re-enables resend and shuts the scheduler down so no further
            // ticks are queued.
            countDown = 0;
            resendTv.setEnabled(true);
            resendRl.setEnabled(true);
            resendTv.setText(getString(R.string.resend));
            countDownTv.setVisibility(View.GONE);
            if (scheduler != null) {
                scheduler.shutdownNow();
                scheduler = null;
            }
        }
    }

    @Override
    public void clearInput() {
        captchaInputEditTextGroup.clearInputString();
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_voice_code;
    }

    @Override
    protected void init() {
        super.init();
        // Binding has to come first, because the header lookups and the listener wiring below use
        // the bound fields.
        setUnbinder(ButterKnife.bind(this));
        UserUtils.initTransparentStatusBar(this, "voice_code");

        phone = getIntent().getStringExtra("phone");
        encryptedUid = getIntent().getStringExtra("encryptUid");
        needRebindMobile = getIntent().getStringExtra("needRebindMobile");
        from = getIntent().getIntExtra("from", 0);
        backIv = loginHeaderBgTextView.findViewById(R.id.header_back_iv);
        TextView headerTitleTv = loginHeaderBgTextView.findViewById(R.id.header_title_tv);
        TextView headerContentTv = loginHeaderBgTextView.findViewById(R.id.header_content_tv);

        // Source 6 continues as source 3 with the authentication title
        if (from == 6) {
            from = 3;
            headerTitleTv.setText(getString(R.string.user_authentication));
        }

        // Created after the 6-to-3 rewrite, so the presenter receives the remapped source.
        presenter = new VoiceCodePresenterImpl(this, this, phone, from);
        setPresenter(presenter);
        captchaInputEditTextGroup.setOnInputFinishedListener(this);
        // Activation waits 500 ms; the null check covers the view having been unbound if the
        // screen closed during that time.
        captchaInputEditTextGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (captchaInputEditTextGroup != null) {
                    captchaInputEditTextGroup.active();
                }
            }
        }, 500);
        headerContentTv.setText(getString(R.string.user_verification_code_send_phone, UserUtils.maskPhone(phone)));
        setBackClickListener();
        // Opens the page-view event that onDestroy closes with pageViewOutWithSuffix.
        UserUbtUtil.pageViewWithSuffix("usr", CODE_EVENT, null);
    }

    @Override
    protected boolean isTintStatusBar() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Source 3 goes back to a new LoginActivity instead of the previous screen; finish() then
        // runs in both branches.
        if (from == 3) {
            LoginActivity.start(this);
        } else {
            super.onBackPressed();
        }
        finish();
    }

    @OnClick(14225)
    public void onCodeNotReceived() {
        presenter.requestVoiceCall();
        UserUbtUtil.clickButtonWithSuffix("usr", CODE_EVENT, WITHOUT_CODE_EVENT, null);
    }

    @Override
    protected void onDestroy() {
        // Drops pending posted steps and stops the scheduler, so no countdown step touches the
        // destroyed screen.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        UserUbtUtil.pageViewOutWithSuffix("usr", CODE_EVENT, null);
        presenter = null;
        UserUtils.destroyStatusBar(this, "voice_code");
        super.onDestroy();
    }

    @Override
    public void onInputFinished(String s) {
        // Each completed entry triggers a verification; encryptedUid and needRebindMobile are null
        // when the screen was opened through startVoiceCode.
        presenter.verifyCode(s, encryptedUid, needRebindMobile, from);
    }

    @OnClick(14704)
    public void onResendVerificationCode() {
        // This is reachable only while resendRl is enabled, which is before startCountDown and
        // after stopCountDown.
        presenter.resendCode();
        UserUbtUtil.clickButtonWithSuffix("usr", CODE_EVENT, RESEND_EVENT, null);
    }

}
