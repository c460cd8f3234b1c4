/*
 * Drives the phone verification screen. Construction starts a 60-second resend countdown: a
 * one-thread scheduler ticks each second and posts the screen updates to a main-thread handler.
 * verifyCode checks the code with the server, and on success notifies the static phone-check
 * listener and finishes the view. resendCode restarts the countdown and hands the number to
 * CaptchaHelper. onDestroy stops the ticks, drops the view and clears the shared listener.
 */
package com.cytavel.userbundle.business.userinfoverify.phoneverify.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.activity.BaseActivity;
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.user.service.services.account.check.listener.IAccountCheckPhoneListener;
import com.cytavel.userbundle.business.login.datasource.LoginService;
import com.cytavel.userbundle.business.login.model.api.VoiceVerificationCodeAction;
import com.cytavel.userbundle.business.userinfoverify.phoneverify.captcha.CaptchaHelper;
import com.cytavel.userbundle.business.userinfoverify.phoneverify.captcha.datasource.CaptchaService;
import com.cytavel.userbundle.business.userinfoverify.phoneverify.listener.AccountCheckPhoneCallbackUtil;
import com.cytavel.userbundle.business.userinfoverify.phoneverify.model.api.CheckPhoneCodeAction;
import com.cytavel.userbundle.net.UserNetClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class UserPhoneVerifyPresenterImpl extends AbstractPresenter implements UserPhoneVerifyPresenter {

    private Handler handler = new Handler(Looper.getMainLooper());
    private ScheduledExecutorService scheduler;
    private UserPhoneVerifyPresenter.View view;
    private EasyBikeDialog dialog;
    /**
     * Holds the next second to display, counted from 1, so the screen shows 60 minus this value.
     * Above 60 means time is up.
     */
    private int countdown;
    private String mobile;
    private CaptchaHelper captchaHelper;

    private static final int MAX_COUNTDOWN_SECONDS = 60;

    public UserPhoneVerifyPresenterImpl(Context context, UserPhoneVerifyPresenter.View view, String mobileNum) {
        super(context, view);
        this.view = view;
        this.mobile = mobileNum;
        // Both this cast and the BaseActivity casts in the countdown methods require the context
        // to be a BaseActivity, or a ClassCastException is thrown.
        captchaHelper = new CaptchaHelper((Activity) context);
        // The countdown starts during construction, so the view must already accept
        // setResendEnabled and showCountdownText.
        startCountdown();
    }

    private void checkPhoneCode(String mobile, String code) {
        view.showLoading();
        UserNetClient.instance.createPlatformService(CaptchaService.class)
                .checkPhoneCode(new CheckPhoneCodeAction(mobile, code))
                .observeOn(AndroidSchedulers.mainThread())
                .as(autoDispose())
                .subscribe(new ApiObserver<Object>() {
                    @Override
                    public void onApiFailed(int errorCode, String errorMessage) {
                        // 111: the entered code was rejected, show it in place
                        if (errorCode == 111) {
                            UserPhoneVerifyPresenterImpl.this.hideLoadingView();
                            view.showMessage(errorMessage);
                        } else {
                            UserPhoneVerifyPresenterImpl.super.onApiFailed(errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void onApiSuccess(Object object) {
                        super.onApiSuccess(object);
                        view.hideLoading();
                        // The listener is static, set elsewhere, and may be null. It is notified
                        // before the screen finishes.
                        IAccountCheckPhoneListener listener = AccountCheckPhoneCallbackUtil.getListener();
                        if (listener != null) {
                            listener.onSuccess();
                        }
                        view.finish();
                    }
                });
    }

    private void sendCaptcha(String mobile) {
        captchaHelper.showCaptcha(mobile, null, null);
    }

    /**
     * Disables resend and shows the first text at once, then ticks every second after a one-second
     * delay. Each start builds a new single-thread scheduler.
     */
    private void startCountdown() {
        countdown = 1;
        view.setResendEnabled(false);
        scheduler = Executors.newScheduledThreadPool(1);
        updateCountdown();
        scheduler.scheduleAtFixedRate(countdownTask, 1, 1, TimeUnit.SECONDS);
    }

    private void finishCountdown() {
        // Returns early if the activity has no context or is finishing. In that case the scheduler
        // is not shut down here and is left to onDestroy.
        if (context == null) {
            return;
        }

        if (((BaseActivity) context).isFinishing()) {
            return;
        }

        countdown = 0;
        view.setResendEnabled(true);
        view.showCountdownText(getString(R.string.resend));
        if (scheduler != null) {
            // Stops further ticks, so the finish runs only once per countdown.
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    private void updateCountdown() {
        if (context == null) {
            return;
        }

        if (((BaseActivity) context).isFinishing()) {
            return;
        }

        // With countdown 1 the text shows 59. Each tick adds one, and countdown 60 shows 0 and
        // moves the value to 61. The next tick sees 61 and finishes.
        String diff = String.valueOf(MAX_COUNTDOWN_SECONDS - countdown);
        String countdownText = context.getResources().getString(R.string.count_dowm, diff);
        view.showCountdownText(countdownText);
        countdown++;
    }

    /**
     * Runs on the scheduler thread and only reads countdown. All view work and changes to
     * countdown are posted to the main-thread handler.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdown <= MAX_COUNTDOWN_SECONDS) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateCountdown();
                    }
                });
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finishCountdown();
                    }
                });
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }

        view = null;
        if (captchaHelper != null) {
            captchaHelper.dismiss();
            captchaHelper = null;
        }
        AccountCheckPhoneCallbackUtil.clearListener();
    }

    @Override
    public void onFailed(int code, String message) {
        hideLoadingView();
        EasyBikeDialog.Builder builder = new EasyBikeDialog.Builder(context)
                .setTitle(message)
                .setPositiveButton(getString(R.string.fine), new DialogInterface.OnClickListener() {
                    private final DoubleTapCheck tapCheck = new DoubleTapCheck();

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!tapCheck.checkNotDoubleTap()) {
                            return;
                        }
                        view.onDialogConfirmed();
                        dialog.dismiss();
                    }
                });

        if (dialog == null || !dialog.isShowing()) {
            dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void requestVoiceCode() {
        view.showLoading();
        UserNetClient.instance.createPlatformService(LoginService.class)
                .requestVoiceVerificationCode(new VoiceVerificationCodeAction(mobile))
                .observeOn(AndroidSchedulers.mainThread())
                .as(autoDispose())
                .subscribe(new ApiObserver<Object>(this) {
                    @Override
                    public void onApiSuccess(Object object) {
                        super.onApiSuccess(object);
                        view.hideLoading();
                        view.showMessage(getString(R.string.get_voice_vercode_success));
                    }
                });
    }

    @Override
    public void verifyCode(String code) {
        checkPhoneCode(mobile, code);
    }

    @Override
    public void resendCode() {
        startCountdown();
        sendCaptcha(mobile);
    }
}
