/*
 * Drives the request for a verification code and the image-captcha step that can gate it.
 * sendCaptcha remembers the request key, mobile, scene and callback, then posts the request. Its
 * main-thread result goes to handleResult, which either finishes the flow or shows, reloads or
 * re-prompts an image captcha in a dialog. submitCaptcha replays the remembered arguments with the
 * text typed into the image captcha, and refreshCaptcha fetches a new image for the same mobile.
 * captchaView, captchaDialog and errorDialog are shared by these paths and released in
 * closeImageCaptcha and onDestroy.
 */
package com.cytavel.userbundle.business.captcha;

import android.content.Context;
import android.content.DialogInterface;

import androidx.lifecycle.Lifecycle;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.user.service.services.views.presenter.IImageCaptchaLoginViewPresenter;
import com.cytavel.userbundle.business.login.datasource.LoginService;
import com.cytavel.userbundle.business.login.model.api.CaptchaAction;
import com.cytavel.userbundle.business.login.model.api.ImageCaptchaAction;
import com.cytavel.userbundle.business.login.model.entity.CaptchaInfo;
import com.cytavel.userbundle.business.login.view.ImageCaptchaDialog;
import com.cytavel.userbundle.business.login.view.ImageCaptchaLoginView;
import com.cytavel.userbundle.net.UserAuthClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class CaptchaImpl extends AbstractPresenter
    implements ICaptcha {

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;

    private ICaptcha.View view;

    /**
     * scene, mobile, requestKey and callback are set only by sendCaptcha and read by submitCaptcha
     * and refreshCaptcha; before the first send they are null, and scene is 0.
     */
    private int scene;

    private String mobile;

    private String requestKey;

    /**
     * Image captcha view that is shown or being built; it is set to null once the flow succeeds or
     * the captcha is closed, so the next image response builds a fresh one.
     */
    private ImageCaptchaLoginView captchaView;

    /**
     * Built on the first status-2 response and reused for later ones.
     */
    private EasyBikeDialog errorDialog;

    private ImageCaptchaDialog captchaDialog;

    private ICaptchaCallback callback;

    private IImageCaptchaLoginViewPresenter.OnCaptchaImageListener imageListener;

    public CaptchaImpl(Context context, ICaptcha.View view, IImageCaptchaLoginViewPresenter.OnCaptchaImageListener imageListener) {
        super(context, view);
        this.context = context;
        this.view = view;
        this.imageListener = imageListener;
    }

    /**
     * Branches on the response: ok ends the image step; otherwise imageStatus 2 and 1 are handled,
     * and any other status changes nothing. Example: a first status-1 response with no dialog
     * builds a view and dialog; a second status-1 response while that dialog shows only swaps the
     * image.
     */
    private void handleResult(CaptchaInfo captchaInfo, final ICaptchaCallback captchaCallback) {
        if (captchaInfo.isOk()) {
            view.showMessage(getString(R.string.get_vercode_success));
            if (captchaDialog != null && captchaDialog.isShowing()) {
                captchaDialog.dismiss();
            }
            // The callback gets the view before the field is cleared; it is null if no image
            // captcha was shown in this flow.
            if (captchaCallback != null) captchaCallback.onCaptchaSuccess(captchaView);
            if (null != captchaView) {
                captchaView = null;
            }
        } else {
            int imageStatus = captchaInfo.getImageStatus();
            if (imageStatus == TYPE_TWO) {
                if (errorDialog == null) {
                    errorDialog = new EasyBikeDialog.Builder(context)
                            .setTitle(getString(R.string.captcha_image_error))
                            .setPositiveButton(getString(R.string.fine), new DialogInterface.OnClickListener() {
                                // One checker per listener, so repeated taps on this button are
                                // filtered across showings of the reused dialog.
                                private final DoubleTapCheck tapChecker = new DoubleTapCheck();
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (!tapChecker.checkNotDoubleTap()) return;
                                    dialog.dismiss();
                                }
                            }).create();
                }

                if (!errorDialog.isShowing()) {
                    errorDialog.show();
                }

                // Clears the typed answer and shows the new image from the response, leaving the
                // captcha dialog open for another try.
                if (null != captchaView) {
                    captchaView.onCaptchaClear();
                    captchaView.onCaptchaImage(captchaInfo.getImageCaptcha());
                }

                if (null != captchaCallback) {
                    captchaCallback.onCaptchaReload();
                }
            } else if (imageStatus == TYPE_ONE) {
                if (captchaDialog != null && captchaDialog.isShowing() && null != captchaView) {
                    captchaView.onCaptchaClear();
                    captchaView.onCaptchaImage(captchaInfo.getImageCaptcha());
                    return;
                }
                // The new view is wired to imageListener, so its image events go back to whoever
                // built this presenter.
                captchaView = new ImageCaptchaLoginView(context);
                captchaView.setOnCaptchaImageListener(imageListener);
                captchaView.onCaptchaImage(captchaInfo.getImageCaptcha());
                // A showing dialog is left as is; its existing view is reused above.
                if (captchaDialog == null || !captchaDialog.isShowing()) {
                    captchaDialog = new ImageCaptchaDialog(context);
                    captchaDialog.setContentView(captchaView);
                    // The view is activated only once the dialog is on screen.
                    captchaDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            captchaView.active();
                        }
                    });
                    captchaDialog.show();
                }
            }
        }
    }

    @Override
    public void closeImageCaptcha() {
        if (captchaDialog != null && captchaDialog.isShowing()) {
            captchaDialog.dismiss();
        }
        captchaView = null;
    }

    @Override
    public void refreshCaptcha(final ICaptchaRefreshCallback refreshCallback) {

        // Requests a new image for the mobile stored by the last sendCaptcha; on success the typed
        // answer is cleared before the new image is shown, and the callback is told either way.
        UserAuthClient.INSTANCE
            .createService(LoginService.class)
            .requestImageCaptcha(new ImageCaptchaAction(mobile))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ApiObserver() {
                @Override
                public void onApiSuccess(Object data) {
                    handleRefreshInfo((CaptchaInfo) data);
                }

                public void handleRefreshInfo(CaptchaInfo data) {
                    super.onApiSuccess(data);

                    view.hideLoading();
                    if (null != captchaView) {
                        captchaView.onCaptchaClear();
                        captchaView.onCaptchaImage(data.getImageCaptcha());
                    }

                    if (null != refreshCallback) {
                        refreshCallback.onRefreshSuccess();
                    }
                }

                @Override
                public void onApiFailed(int errCode, String errMsg) {
                    CaptchaImpl.super.onFailed(errCode, errMsg);
                    if (null != refreshCallback) {
                        refreshCallback.onRefreshFailed(errCode, errMsg);
                    }
                }
            });
    }

    /**
     * Must follow a sendCaptcha call, since it reuses the stored key, mobile, scene and callback
     * and only swaps in the typed captcha text.
     */
    public void submitCaptcha(String captcha) {
        sendCaptcha(requestKey,mobile, captcha, scene,callback);
    }

    @Override
    public void sendCaptcha(final String requestKey,String mobile, String captcha, int scene, final ICaptchaCallback captchaCallback) {
        // Stored before the request so submitCaptcha and refreshCaptcha can repeat it later.
        this.scene = scene;
        this.mobile = mobile;
        this.callback = captchaCallback;
        this.requestKey = requestKey;
        UserAuthClient.INSTANCE
            .createService(LoginService.class)
            .requestCaptcha(new CaptchaAction(captcha, mobile, requestKey))
            .observeOn(AndroidSchedulers.mainThread())
            .as(autoDispose())
            .subscribe(new ApiObserver() {
                @Override
                public void onApiSuccess(Object data) {
                    handleSendInfo((CaptchaInfo) data);
                }

                public void handleSendInfo(CaptchaInfo data) {
                    super.onApiSuccess(data);
                    handleResult(data, captchaCallback);
                }

                @Override
                public void onApiFailed(int errCode, String errMsg) {
                    // error code 115 is not reported through the presenter's failure handling
                    if (115 != errCode) {
                        CaptchaImpl.super.onFailed(errCode, errMsg);
                    }
                    // The image captcha dialog is closed and the caller is told even for code 115.
                    if (null != captchaDialog && captchaDialog.isShowing()) {
                        captchaDialog.dismiss();
                    }

                    if (null != captchaCallback) {
                        captchaCallback.onCaptchaFailed(errCode, errMsg);
                    }
                }
            });
    }

    @Override
    public boolean isDestroy() {
        // With a lifecycle owner, destroyed means its lifecycle has reached DESTROYED; otherwise
        // the base presenter decides.
        if (lifecycleOwner != null) {
            return lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
        } else {
            return super.isDestroy();
        }
    }

    @Override
    public void onDestroy() {
        // Drops the view and listener references and dismisses the captcha dialog, so no dialog
        // stays on screen after the presenter is destroyed.
        super.onDestroy();
        if (captchaView != null) {
            captchaView = null;
        }
        if (captchaDialog != null) {
            captchaDialog.dismiss();
            captchaDialog = null;
        }
        if (errorDialog != null) {
            errorDialog = null;
        }
        if (imageListener != null) {
            imageListener = null;
        }
    }
}
