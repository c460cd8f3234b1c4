/*
 * Requests an SMS verification code for a phone number and steps in with an image captcha when the
 * server asks for one. getCaptcha stores the number and callback, sends the request off the main
 * thread and hands the CaptchaInfo reply to handleCaptchaInfo on the main thread. That method
 * either reports success, shows an error dialog with a new image, or opens or refreshes the
 * captcha dialog. submitCaptchaText and refreshImageCaptcha reuse the number and callback saved by
 * the last getCaptcha call, so one of those calls must come first. The dialog, its view and the
 * error dialog are shared state across all these calls.
 */
package com.cytavel.userbundle.business.userinfoverify.phoneverify.captcha;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.ui.widget.HMUIToast;
import com.cytavel.user.service.services.views.presenter.IImageCaptchaLoginViewPresenter;
import com.cytavel.userbundle.business.captcha.model.api.GetCaptchaRequest;
import com.cytavel.userbundle.business.captcha.model.api.GetImageCaptchaRequest;
import com.cytavel.userbundle.business.login.model.entity.CaptchaInfo;
import com.cytavel.userbundle.business.login.view.ImageCaptchaDialog;
import com.cytavel.userbundle.business.login.view.ImageCaptchaLoginView;
import com.cytavel.userbundle.business.userinfoverify.phoneverify.captcha.datasource.CaptchaService;
import com.cytavel.userbundle.business.userinfoverify.phoneverify.listener.BaseCaptchaCallback;
import com.cytavel.userbundle.net.UserAuthClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CaptchaImpl implements ICaptcha {

    private Activity activity;
    private IImageCaptchaLoginViewPresenter.OnCaptchaImageListener captchaImageListener;

    private ImageCaptchaDialog captchaDialog;
    private EasyBikeDialog errorDialog;
    /**
     * The view inside the current captcha dialog. Wrong-entry replies and refreshes draw into it.
     * It is set to null after success, clearCaptcha and release, so the next status-1 reply builds
     * a fresh one.
     */
    private ImageCaptchaLoginView imageCaptchaView;
    /**
     * Saved by getCaptcha so that submitCaptchaText can repeat the request with the same callback
     * and refreshImageCaptcha can report to it.
     */
    private BaseCaptchaCallback callback;
    /**
     * Phone number from the last getCaptcha call. refreshImageCaptcha and submitCaptchaText send
     * it as is, and it is null until getCaptcha has run.
     */
    private String mobile;

    public CaptchaImpl(Activity activity, IImageCaptchaLoginViewPresenter.OnCaptchaImageListener listener) {
        this.activity = activity;
        this.captchaImageListener = listener;
    }

    /**
     * Chooses one of three outcomes from the reply: isOk ends the flow, status 2 keeps the dialog
     * and swaps the image, and status 1 shows or refreshes the captcha. A reply that is not ok and
     * has any other status changes nothing.
     */
    private void handleCaptchaInfo(CaptchaInfo captchaInfo, BaseCaptchaCallback callback) {
        if (captchaInfo.isOk()) {
            // On success, all UI work is skipped once the activity is finishing or destroyed, but
            // the method still returns without checking the status.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                showToast(activity, activity.getString(R.string.get_vercode_success));
                if (captchaDialog != null && captchaDialog.isShowing()) {
                    captchaDialog.dismiss();
                }
                if (callback != null) {
                    // The callback gets the view before the field is cleared. The view is null if
                    // no image step happened in this flow.
                    callback.onImageCaptchaShown(imageCaptchaView);
                }
                if (imageCaptchaView != null) {
                    imageCaptchaView = null;
                }
            }
            return;
        }
        int status = captchaInfo.getImageStatus();
        // 2: the entered image captcha was wrong, 1: an image captcha is required
        if (status == 2) {
            // The error dialog is built once and then reused for every later wrong entry. The
            // check below keeps a second copy from being stacked while one is on screen.
            if (errorDialog == null) {
                errorDialog = new EasyBikeDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.captcha_image_error))
                        .setPositiveButton(activity.getString(R.string.fine), new DialogInterface.OnClickListener() {
                            private final DoubleTapCheck tapCheck = new DoubleTapCheck();

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (!tapCheck.checkNotDoubleTap()) {
                                    return;
                                }
                                dialog.dismiss();
                            }
                        }).create();
            }
            if (!errorDialog.isShowing()) {
                errorDialog.show();
            }
            // A wrong entry comes back with a new image, so the old input is cleared and the new
            // picture is drawn in the same dialog.
            if (imageCaptchaView != null) {
                imageCaptchaView.onCaptchaClear();
                imageCaptchaView.onCaptchaImage(captchaInfo.getImageCaptcha());
            }
            if (callback != null) {
                callback.onImageCaptchaError();
            }
        } else if (status == 1) {
            // While the captcha dialog is on screen, its view is reused and loads the new image.
            if (captchaDialog != null && captchaDialog.isShowing() && imageCaptchaView != null) {
                imageCaptchaView.onCaptchaClear();
                imageCaptchaView.onCaptchaImage(captchaInfo.getImageCaptcha());
                return;
            }
            // Otherwise a fresh view is made, and this one is the view later refreshes and errors
            // update.
            imageCaptchaView = new ImageCaptchaLoginView(activity);
            imageCaptchaView.setOnCaptchaImageListener(captchaImageListener);
            imageCaptchaView.onCaptchaImage(captchaInfo.getImageCaptcha());

            // A new dialog holding the new view is built only when no captcha dialog is showing.
            if (captchaDialog == null || !captchaDialog.isShowing()) {
                captchaDialog = new ImageCaptchaDialog(activity);
                captchaDialog.setContentView(imageCaptchaView);
                captchaDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // active() runs only after the dialog is on screen, not when the view is
                        // built.
                        imageCaptchaView.active();
                    }
                });
                captchaDialog.show();
            }

        }
    }

    @Override
    public void clearCaptcha() {
        if (captchaDialog != null && captchaDialog.isShowing()) {
            captchaDialog.dismiss();
        }

        if (imageCaptchaView != null) {
            imageCaptchaView = null;
        }
    }

    /**
     * Null or empty messages are ignored. Any exception from the toast call is printed and
     * swallowed, so a failed toast never breaks the captcha flow.
     */
    protected void showToast(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            HMUIToast.toast(context, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeats the code request with the typed image text, using the number and callback kept from
     * the last getCaptcha call.
     */
    public void submitCaptchaText(String text) {
        getCaptcha(mobile, text, callback);
    }

    @Override
    public void getCaptcha(String phone, String imgCaptcha, final BaseCaptchaCallback callback) {
        this.mobile = phone;
        this.callback = callback;

        GetCaptchaRequest request = new GetCaptchaRequest();
        request.setCapText(imgCaptcha);
        request.setMobile(phone);
        request.setScene("4");
        UserAuthClient.instance.createService(CaptchaService.class).getCaptcha(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver() {
                    // onApiSuccess casts its data to CaptchaInfo and routes here. The reply is
                    // dropped if the activity has gone by the time it arrives.
                    public void handleInfo(CaptchaInfo captchaInfo) {
                        super.onApiSuccess(captchaInfo);
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        handleCaptchaInfo(captchaInfo, callback);
                    }

                    @Override
                    public void notLoginOrTokenInvalid() {
                        super.notLoginOrTokenInvalid();
                    }

                    @Override
                    public void onApiFailed(int errorCode, String content) {
                        super.onApiFailed(errorCode, content);
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        showToast(activity, content);
                        if (callback != null) {
                            callback.onCaptchaRequestFailed(errorCode, content);
                        }
                    }

                    @Override
                    public void onApiSuccess(Object data) {
                        handleInfo((CaptchaInfo) data);
                    }
                });
    }

    @Override
    public void refreshImageCaptcha() {
        GetImageCaptchaRequest request = new GetImageCaptchaRequest();
        request.setMobile(mobile);
        UserAuthClient.instance.createService(CaptchaService.class).getImageCaptcha(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver() {
                    public void handleInfo(CaptchaInfo captchaInfo) {
                        super.onApiSuccess(captchaInfo);
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        if (imageCaptchaView != null) {
                            imageCaptchaView.onCaptchaClear();
                            imageCaptchaView.onCaptchaImage(captchaInfo.getImageCaptcha());
                        }
                        if (callback != null) {
                            callback.onImageCaptchaRefreshed();
                        }
                    }

                    @Override
                    public void notLoginOrTokenInvalid() {
                        super.notLoginOrTokenInvalid();
                    }

                    @Override
                    public void onApiFailed(int errorCode, String content) {
                        super.onApiFailed(errorCode, content);
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        if (callback != null) {
                            callback.onImageCaptchaFailed(errorCode, content);
                        }
                    }

                    @Override
                    public void onApiSuccess(Object data) {
                        handleInfo((CaptchaInfo) data);
                    }
                });
    }

    /**
     * Only drops references to the view, both dialogs and the image listener, and dismisses
     * nothing. To close a visible dialog, call clearCaptcha first. The activity and callback stay
     * referenced.
     */
    public void release() {
        if (imageCaptchaView != null) {
            imageCaptchaView = null;
        }
        if (captchaDialog != null) {
            captchaDialog = null;
        }
        if (errorDialog != null) {
            errorDialog = null;
        }
        if (captchaImageListener != null) {
            captchaImageListener = null;
        }
    }
}
