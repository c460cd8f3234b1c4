/*
 * Drives the change-mobile screen: it loads remote config to decide whether to open at step 2,
 * validates the old number, checks a new number with the server and then requests an SMS captcha
 * for it, and hands the final bind to ChangeBindMobileImpl. When a captcha reply asks for an image
 * captcha, the presenter opens a non-cancelable dialog holding an ImageCaptchaView and, as that
 * view's listener, resends the request with the typed text or fetches a fresh image. lastMobile
 * links verifyNewMobile to these later captcha calls, so verifyNewMobile must run first. Responses
 * are handled on the Android main thread.
 */
package com.cytavel.userbundle.business.changemobile.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseActivity;
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.ui.app.dialog.HMUILoadingDialog;
import com.cytavel.userbundle.business.changemobile.ChangeMobileService;
import com.cytavel.userbundle.business.changemobile.bindmobile.ChangeBindMobileImpl;
import com.cytavel.userbundle.business.changemobile.model.api.ChangeMobileValidAction;
import com.cytavel.userbundle.business.changemobile.model.api.ChangeMobileValidateAction;
import com.cytavel.userbundle.business.changemobile.model.api.UserConfigsApolloPlusAction;
import com.cytavel.userbundle.business.login.datasource.LoginService;
import com.cytavel.userbundle.business.login.model.api.CaptchaAction;
import com.cytavel.userbundle.business.login.model.api.ImageCaptchaAction;
import com.cytavel.userbundle.business.login.model.entity.CaptchaInfo;
import com.cytavel.userbundle.business.login.view.CantCancelLoadingDialogHelper;
import com.cytavel.userbundle.business.login.view.ImageCaptchaView;
import com.cytavel.userbundle.business.setinfo.model.SetInfoService;
import com.cytavel.userbundle.business.setinfo.model.entity.UserConfigsApolloModel;
import com.cytavel.userbundle.net.UserAuthClient;
import com.cytavel.userbundle.net.UserNetClient;
import com.cytavel.userbundle.utils.UserUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * Registers itself as listener on each ImageCaptchaView it creates, so close, refresh and input
 * events from the captcha dialog arrive here.
 */
public class ChangeMobilePresenterImpl extends AbstractMustLoginPresenter implements ChangeMobilePresenter, ImageCaptchaView.OnCaptchaImageListener {

    /**
     * Last number that passed the checks in verifyNewMobile; image captcha refresh and resend both
     * reuse it.
     */
    private String lastMobile;
    /**
     * Non-cancelable dialog hosting captchaView, created in handleCaptchaInfo when an image
     * captcha is requested and none is showing.
     */
    private EasyBikeDialog captchaDialog;
    private ImageCaptchaView captchaView;
    /**
     * Kept with its screen-specific type so methods like goToStep can be called; set to null in
     * onDestroy.
     */
    private View presenterView;
    private HMUILoadingDialog loadingDialog;
    /**
     * Shares this presenter's context and view, so bind results reach the same screen.
     */
    private ChangeBindMobileImpl bindMobileImpl;

    public ChangeMobilePresenterImpl(Context context, View view) {
        super(context, view);
        presenterView = view;
        bindMobileImpl = new ChangeBindMobileImpl(context, view);
    }

    /**
     * Both onApiSuccess and onApiFailed end by hiding the loading and making the content visible,
     * unless the activity is already destroyed; notLoginOrTokenInvalid only hides the loading.
     */
    private void loadUserConfigs() {
        // Created once and reused, and the isShowing check keeps repeated calls from showing it
        // twice.
        if (loadingDialog == null)
            loadingDialog = CantCancelLoadingDialogHelper.getLoadingDialog(context);

        if (!loadingDialog.isShowing()) {
            CantCancelLoadingDialogHelper.showLoading(context, loadingDialog, getString(R.string.loading_msg));
        }

        UserConfigsApolloPlusAction userConfigsApolloPlusAction = new UserConfigsApolloPlusAction();
        // The response maps each requested key to its value; only String values are acted on
        // below.
        userConfigsApolloPlusAction.setKeys(new String[]{"modifyMobileSwitch", "userRebindMobileHint"});
        UserNetClient.INSTANCE.createPlatformService(SetInfoService.class).getUserConfigsApollo(userConfigsApolloPlusAction)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(autoDispose()).subscribe(new ApiObserver<UserConfigsApolloModel>(this) {

            @Override
            public void onApiSuccess(UserConfigsApolloModel respModel) {
                super.onApiSuccess(respModel);

                // Assumes context is a BaseActivity, or the cast throws; a destroyed activity gets
                // no UI updates and the loading dialog is left as is.
                if (UserUtils.isActivityDestroyed((BaseActivity) context)) {
                    return;
                }

                CantCancelLoadingDialogHelper.hideLoading(context, loadingDialog);
                if (respModel != null && respModel.getConfigs() != null) {
                    Object modifyMobileSwitch = respModel.getConfigs().get("modifyMobileSwitch");
                    // Matching is exact and case-sensitive: "ON" jumps to step 2 and offers the
                    // modify option, while "on", "OFF" or a missing key leave the step unchanged.
                    if (modifyMobileSwitch instanceof String && !TextUtils.isEmpty((String) modifyMobileSwitch)) {
                        if (modifyMobileSwitch.equals("ON"))
                        {
                            presenterView.goToStep(2);
                            presenterView.showModifyMobileOption();
                        }
                    }
                    Object userRebindMobileHint = respModel.getConfigs().get("userRebindMobileHint");
                    // Any String, even an empty one, is passed to showRebindHint; a missing or
                    // non-String value shows nothing.
                    if (userRebindMobileHint instanceof String) {
                        presenterView.showRebindHint((String) userRebindMobileHint);
                    }
                }

                // Reached even when the response or its config map is null, so the screen still
                // appears with its default content.
                presenterView.setContentVisible(true);
            }

            @Override
            public void notLoginOrTokenInvalid() {
                super.notLoginOrTokenInvalid();

                CantCancelLoadingDialogHelper.hideLoading(context, loadingDialog);
            }

            // Does not call super, so a failure here only hides the loading and reveals the
            // content with no config applied.
            @Override
            public void onApiFailed(int errCode, String msg) {

                if (UserUtils.isActivityDestroyed((BaseActivity) context)) {
                    return;
                }

                CantCancelLoadingDialogHelper.hideLoading(context, loadingDialog);

                presenterView.setContentVisible(true);
            }
        });
    }

    @Override
    public void loadUserConfigs(Intent intent) {
        // The intent is not read; what gets loaded depends only on the server config.
        this.loadUserConfigs();
    }

    @Override
    public void validateOldMobile(String otherPhone) {
        // onApiFailed is not overridden below, so the loading is hidden only on success; failures
        // go to ApiObserver's own handling.
        presenterView.showLoading(getString(R.string.change_mobile_loading));
        UserNetClient.INSTANCE.createPlatformService(ChangeMobileService.class).validateChangeMobile(new ChangeMobileValidateAction(
                otherPhone)).observeOn(AndroidSchedulers.mainThread()).as(autoDispose()).subscribe(new ApiObserver<Object>(this) {

            @Override
            public void onApiSuccess(Object respModel) {
                super.onApiSuccess(respModel);

                presenterView.hideLoading();
                presenterView.goToStep(2);
            }
        });
    }

    @Override
    public void bindMobile(String mobile, String captcha) {
        // Always passes false for the captcha-login flag.
        bindMobileImpl.bindMobileWithFlag(mobile, captcha, false);
    }

    @Override
    public void verifyNewMobile(final String mobile) {
        // Each rejection shows an error and resets the captcha input without any network call.
        if (TextUtils.isEmpty(mobile)) {
            presenterView.showError(getString(R.string.change_mobile_new_hint));
            presenterView.resetCaptchaInput();
            return;
        }
        // Only the length is checked: a 10-character input is rejected here, while any
        // 11-character string goes on to the server.
        if (mobile.length() != 11) {
            presenterView.showError(getString(R.string.msg_phone_invalid));
            presenterView.resetCaptchaInput();
            return;
        }
        // Stored before the server check so later image captcha calls reuse this number; it stays
        // set even if the check fails.
        lastMobile = mobile;

        // This loading stays up through the captcha request that follows and is hidden by that
        // request's success handler.
        presenterView.showLoading();

        UserNetClient.INSTANCE.createPlatformService(ChangeMobileService.class).changeMobileValid(new ChangeMobileValidAction(mobile))
                .observeOn(AndroidSchedulers.mainThread()).as(autoDispose()).subscribe(new ApiObserver<Object>(this) {

            @Override
            public void onApiFailed(int errCode, String msg) {
                super.onApiFailed(errCode, msg);
                // presenterView is null after onDestroy, so this guard covers a response that
                // arrives late.
                if (presenterView != null) {
                    presenterView.setNextButtonEnabled(false);
                }
            }

            @Override
            public void onApiSuccess(Object respModel) {
                super.onApiSuccess(respModel);

                // A number the server accepts leads straight to the first SMS captcha request.
                sendCaptcha(mobile);
            }
        });
    }

    private void sendCaptcha(String mobile) {
        // The first attempt carries no image captcha text; handleCaptchaInfo deals with a reply
        // that asks for one.
        requestCaptcha(mobile, null);

        HashMap<String, String> logParamMap = new HashMap<String, String>();
        logParamMap.put("page", "2");
        UbtUtil.addPlatformCustomEvent("click_send_captcha", logParamMap);
    }

    /**
     * Called when the user closes the captcha view; inActive runs only if the dialog was still
     * showing, but the view reference is dropped in every case.
     */
    @Override
    public void onCaptchaClose() {
        if (captchaDialog != null && captchaDialog.isShowing()) {
            captchaDialog.dismiss();
            captchaView.inActive();
        }
        captchaView = null;
    }

    @Override
    public void onCaptchaRefresh() {
        // Fetches a new image for lastMobile; the success handler skips super and touches the view
        // only if it still exists.
        UserAuthClient.INSTANCE.createService(LoginService.class).requestImageCaptcha(new ImageCaptchaAction(lastMobile)).observeOn(AndroidSchedulers.mainThread())
                .as(autoDispose()).subscribe(new ApiObserver<CaptchaInfo>(this) {

            @Override
            public void onApiSuccess(CaptchaInfo info) {
                presenterView.hideLoading();
                if (captchaView != null) {
                    captchaView.onCaptchaClear();
                    captchaView.onCaptchaImage(info.getImageCaptcha());
                }
            }
        });
    }

    @Override
    public void onInputFinish(String content) {
        // The typed image text is sent with lastMobile as a new SMS captcha request, and its reply
        // goes back through handleCaptchaInfo, so a wrong entry brings a fresh image.
        requestCaptcha(lastMobile, content);
    }

    /**
     * The parameter shadows the field, so each caller chooses the number sent; sendCaptcha passes
     * the number just validated, onInputFinish the stored field.
     */
    private void requestCaptcha(String lastMobile, String imageCaptcha) {
        UserAuthClient.INSTANCE.createService(LoginService.class)
                .requestCaptcha(new CaptchaAction(imageCaptcha, lastMobile, "2"))
                .observeOn(AndroidSchedulers.mainThread())
                .as(autoDispose())
                .subscribe(new ApiObserver<CaptchaInfo>(this) {

                    @Override
                    public void onApiSuccess(CaptchaInfo info) {
                        super.onApiSuccess(info);
                        presenterView.hideLoading();
                        handleCaptchaInfo(info);
                    }

                    @Override
                    public void onApiFailed(int errCode, String msg) {
                        super.onApiFailed(errCode, msg);

                        // After ApiObserver's default handling, only the captcha input is reset.
                        presenterView.resetCaptchaInput();
                    }
                });
    }

    /**
     * Three outcomes: success dismisses any captcha dialog and tells the view the code was sent;
     * image status 2 or 1 refreshes or opens the image captcha; any other status changes nothing.
     */
    private void handleCaptchaInfo(CaptchaInfo info) {
        if (info.isOk()) {
            presenterView.showMessage(getString(R.string.get_vercode_success));

            if (captchaDialog != null && captchaDialog.isShowing()) {
                captchaDialog.dismiss();
            }

            presenterView.onCaptchaSent();
        } else {
            int status = info.getImageStatus();
            // 2: the entered image captcha was wrong, 1: an image captcha has to be shown
            if (status == 2) {
                presenterView.showMessage(getString(R.string.captcha_image_error));
                // Status 2 only refreshes a view that already exists and never opens a dialog.
                if (captchaView != null) {
                    captchaView.onCaptchaClear();
                    captchaView.onCaptchaImage(info.getImageCaptcha());
                }
            } else if (status == 1) {
                // A showing dialog keeps its view, which gets the new image.
                if (captchaDialog != null && captchaDialog.isShowing() && captchaView != null) {
                    captchaView.onCaptchaClear();
                    captchaView.onCaptchaImage(info.getImageCaptcha());
                    return;
                }
                // Otherwise a fresh view is built and this presenter is registered on it, so its
                // close, refresh and input events come back here.
                captchaView = new ImageCaptchaView(context);
                captchaView.setOnCaptchaImageListener(this);
                captchaView.onCaptchaImage(info.getImageCaptcha());

                // The dialog cannot be canceled, so it closes through onCaptchaClose or through a
                // successful captcha reply.
                EasyBikeDialog.Builder builder = new EasyBikeDialog.Builder(context).setCustomView(captchaView).setCancelable(
                        false);

                // A new dialog is created and shown only when none is showing; an earlier
                // dismissed dialog is replaced.
                if (captchaDialog == null || !captchaDialog.isShowing()) {
                    captchaDialog = builder.create();
                    captchaDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                        @Override
                        public void onShow(DialogInterface dialog) {
                            // Activation waits until the dialog is on screen and uses whatever
                            // captchaView holds at that moment.
                            captchaView.active();
                        }
                    });
                    captchaDialog.show();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenterView = null;
        // The binder shares this screen's view, so it is destroyed with the presenter and its
        // reference cleared; the null check makes a second onDestroy harmless.
        if(bindMobileImpl != null){
            bindMobileImpl.onDestroy();
            bindMobileImpl = null;
        }
    }
}
