/*
 * SMS verification-code screen: init reads the phone and the optional encryptUid, helloMobile,
 * aliMobile and from extras, builds the presenter, wires the code input and shows the masked phone
 * number. A 60-second resend countdown starts at once: a one-thread scheduler fires countdownTask
 * every second, and the task posts to a main-looper handler that either updates the button text or
 * stops the countdown. Finished input goes to the presenter together with the extras, and the
 * presenter calls back through the View methods to reset the timer, clear the input or show a
 * swipe captcha. onDestroy removes pending posts, shuts the scheduler down and drops the
 * presenter.
 */
package com.cytavel.userbundle.business.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseActivity;
import com.cytavel.component.cache.HelloCache;
import com.cytavel.component.cache.contract.HelloCacheDataSpace;
import com.cytavel.configcenterclient.ConfigCenterManager;
import com.cytavel.user.service.services.views.presenter.IInputEditTextGroupPresenter;
import com.cytavel.userbundle.business.login.presenter.VerificationCodePresenter;
import com.cytavel.userbundle.business.login.presenter.VerificationCodePresenterImpl;
import com.cytavel.userbundle.business.login.swipecaptcha.view.SwipeCaptchaDialogFragment;
import com.cytavel.userbundle.pet.view.VerificationInputEditTextGroup;
import com.cytavel.userbundle.utils.UserUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * 短信验证码输入界面。
 */
public class VerificationCodeActivity extends BaseActivity implements
        IInputEditTextGroupPresenter.OnInputFinishedListener, VerificationCodePresenter.View {
    /**
     * Bound to the main looper so countdown updates posted from the scheduler thread touch views
     * on the UI thread; it is set to null in onDestroy.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private static final String ENTER_SMS_CODE_EVENT = "usr_enter_sms_code";
    private static final String WITHOUT_CODE_EVENT = "usr_without_code";
    private static final String VOICE_CODE_EVENT = "usr_voice_code";
    private static final String RESEND_EVENT = "usr_resend";

    /**
     * Start VerificationCodeActivity.
     *
     * @param context context of activity.
     * @param phone   phone number.
     */
    public static void start(Context context, String phone) {
        Intent intent = new Intent(context, VerificationCodeActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    public static void startWithFrom(Context context, String phone, int from) {
        Intent intent = new Intent(context, VerificationCodeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * The cytavelMobile argument is stored under the "helloMobile" key, which is the key init
     * reads back.
     */
    public static void startWithDetails(Context context, String phone, String encryptUid, String cytavelMobile, String alipayMobile, int from) {
        Intent intent = new Intent(context, VerificationCodeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("helloMobile", cytavelMobile);
        intent.putExtra("encryptUid", encryptUid);
        intent.putExtra("aliMobile", alipayMobile);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Only a seconds count for display; the actual tick rate comes from the scheduler period.
     */
    private static final int COUNTDOWN_SECONDS = 60;
    /**
     * Tick counter for the resend timer; the button shows COUNTDOWN_SECONDS minus this value, and
     * stopCountdown resets it to 0.
     */
    private int countdown;

    private String phone;
    private String encryptUid;
    private String helloMobile;
    private String aliMobile;
    private int from;
    private VerificationCodePresenter presenter;
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Trace: showVoiceCodeTip sets countdown to 1 and shows 59, leaving 2; each tick shows
            // one less, and at countdown 60 it shows 0 and leaves 61, so the next tick, about 60
            // seconds after the start, stops the countdown.
            if (countdown <= COUNTDOWN_SECONDS) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateResendCountdown();
                    }
                });
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        stopCountdown();
                    }
                });
            }
        }
    };
    /**
     * Created in showVoiceCodeTip, then shut down and set to null by stopCountdown or onDestroy.
     */
    private ScheduledExecutorService scheduler;
    /**
     * One dialog instance per activity, reused for every captcha the presenter asks for.
     */
    private final SwipeCaptchaDialogFragment swipeCaptchaFragment = new SwipeCaptchaDialogFragment();

    VerificationInputEditTextGroup inputGroup;
    TextView resendView;
    TextView phoneInfoView;
    ImageView backView;

    @Override
    protected int getContentView() {
        return R.layout.login_activity_verification_code;
    }

    @Override
    protected boolean isTintStatusBar() {
        return false;
    }

    private void bindViews() {
        inputGroup = findViewById(R.id.captchaInputEditTextGroup);
        resendView = findViewById(R.id.resendTv);
        phoneInfoView = findViewById(R.id.phoneNumberInfo);
        backView = findViewById(R.id.backIv);
    }

    private void bindListeners() {
        backView.setOnClickListener(this::onBackClicked);
        resendView.setOnClickListener(this::onResendClicked);

    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onResendClicked(View view) {
        resendCode();
    }

    @Override
    protected void init() {
        super.init();

        bindViews();

        UserUtils.initTransparentStatusBar(this, "verification_code");

        Intent intent = getIntent();
        this.phone = intent.getStringExtra("phone");
        this.encryptUid = intent.getStringExtra("encryptUid");
        this.helloMobile = intent.getStringExtra("helloMobile");
        this.aliMobile = intent.getStringExtra("aliMobile");
        this.from = intent.getIntExtra("from", 0);
        // A missing phone extra reaches the presenter as an empty string; a missing from extra is
        // 0.
        this.presenter = new VerificationCodePresenterImpl(this, this, phone == null ? "" : phone, this.from);
        this.setPresenter(this.presenter);
        this.inputGroup.setOnInputFinishedListener(this);
        // Input focus is activated 500 ms after init, and activateInput skips it if the view is
        // gone.
        this.inputGroup.postDelayed(this::activateInput, 500);
        this.phoneInfoView.setText(String.format("已发送短信至 %1$s", UserUtils.maskPhone(phone)));
        // The resend countdown starts as soon as the screen opens.
        showVoiceCodeTip();
        fetchNoCaptchaUrl();
        bindListeners();
    }

    private void fetchNoCaptchaUrl() {
        String defaultUrl = "https://short.example/nocaptcha";
        // The URL comes from the Platform module config and falls back to the default when the key
        // is absent.
        String url = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform").getString("user_no_captcha_url", defaultUrl);
        HelloCache.INSTANCE.setString("userBusinessApp",
                HelloCacheDataSpace.HelloCacheDataSpacePlatform, url, null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Passing null removes every pending countdown update, so none runs after the views
            // are destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        // With the presenter set to null, onInputFinished ignores any input that arrives after
        // destroy.
        presenter = null;
        UserUtils.destroyStatusBar(this, "verification_code");
        super.onDestroy();
    }

    private void activateInput() {
        if (inputGroup != null) {
            inputGroup.active();
        }
    }

    @Override
    public void onInputFinished(String inputString) {
        if (this.presenter == null) {
            return;
        }

        // encryptUid, helloMobile and aliMobile are null when the screen was opened through start
        // or startWithFrom.
        this.presenter.onCodeInputFinished(inputString, this.encryptUid, this.helloMobile, this.aliMobile, from);
    }

    @Override
    public void resetResend() {
        // Ends the countdown early and re-enables the resend button.
        stopCountdown();
    }

    @Override
    public void showSendResult(final boolean isSuccess, String message) {
    }

    @Override
    public void showResendTimer() {
    }

    @Override
    public void showVoiceCodeTip() {
        // Starting at 1 makes the first shown value 59, not 60.
        countdown = 1;
        resendView.setEnabled(false);
        // The ticks run on this background thread, which is why countdownTask posts to the handler
        // rather than touching views.
        scheduler = Executors.newScheduledThreadPool(1);
        updateResendCountdown();
        // The first tick fires after one second, then one every second.
        scheduler.scheduleAtFixedRate(countdownTask, 1, 1, TimeUnit.SECONDS);
    }

    public void stopCountdown() {
        // Skips view updates once the activity is finishing.
        if (isFinishing()) return;
        if (resendView != null) {
            countdown = 0;
            setResendButton("重新发送", true);

            if (scheduler != null) {
                scheduler.shutdownNow();
                scheduler = null;
            }
        }
    }

    /**
     * The enabled flag picks the pair: black text on the gradient drawable when tappable, white
     * text on the verification drawable while counting down.
     */
    private void setResendButton(String text, boolean enabled) {
        resendView.setText(text);
        resendView.setEnabled(enabled);
        if (enabled) {
            resendView.setTextColor(getResources().getColor(R.color.black));
            resendView.setBackground(getResources().getDrawable(R.drawable.login_phone_btn_checked_gradual));
        } else {
            resendView.setTextColor(getResources().getColor(R.color.white));
            resendView.setBackground(getResources().getDrawable(R.drawable.login_phone_verification_button));
        }
    }

    @Override
    public void showSwipeCaptcha(Bitmap bitmap, Bitmap bitmap2, int swipeVerifyId) {
        // The slider position goes to checkSwipeCaptcha and a refresh request to
        // refreshSwipeCaptcha; both lambdas return Unit.INSTANCE because the dialog takes Kotlin
        // function types.
        swipeCaptchaFragment.showCaptcha(this, bitmap, bitmap2, swipeVerifyId, x -> {
            presenter.checkSwipeCaptcha(x);
            return Unit.INSTANCE;
        }, () -> {
            presenter.refreshSwipeCaptcha();
            return Unit.INSTANCE;
        });
    }

    @Override
    public void clearInput() {
        if (inputGroup == null) {
            return;
        }
        inputGroup.clearInputString();
    }

    private void updateResendCountdown() {
        if (isFinishing()) return;
        if (resendView != null) {
            // For example, with countdown at 5 the text reads "重新发送(55)".
            String second = "" + (COUNTDOWN_SECONDS - countdown);
            String text = "重新发送(" + second + ")";
            // The increment runs here on the main thread, and countdownTask reads the value on the
            // next tick to decide whether to stop.
            countdown++;
            setResendButton(text, false);
        }
    }

    public void resendCode() {
        this.presenter.resendVerificationCode();
    }
}
