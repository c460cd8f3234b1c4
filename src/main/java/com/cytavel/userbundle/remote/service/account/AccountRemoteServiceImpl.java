/*
 * Implements the account service that other modules call. It builds the dialog that asks the user
 * to set a security password, and it reports login state from the stored token. It also starts and
 * cancels an auth-code request through an OyoAuthManager that is created on first use, and runs
 * two network requests whose results reach the caller's listener on the Android main thread. The
 * OyoAuthManager field is the only state, and getUserAuthInfo and cancelUserAuth share it. So
 * cancelling does something only after getUserAuthInfo has run with auth type 0 on the same
 * instance.
 */
package com.cytavel.userbundle.remote.service.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.ui.app.dialog.HMUIAlertDialog;
import com.cytavel.ui.app.dialog.HMUIDialogHelper;
import com.cytavel.ui.app.dialog.IDialogContentProvider;
import com.cytavel.user.service.services.account.IUserAccountService;
import com.cytavel.user.service.services.account.mineInfo.IMineInfoRemoteService;
import com.cytavel.user.service.services.account.userinfo.IUserInfoRemoteService;
import com.cytavel.user.service.services.account.userinfo.listener.OnGetSecurityPswStatusListener;
import com.cytavel.user.service.services.account.userinfo.listener.OnOpenFzUrlListener;
import com.cytavel.user.service.services.account.userinfo.listener.OnRequestAuthInfoListener;
import com.cytavel.user.service.services.account.userinfo.listener.OnUserAuthCodeListener;
import com.cytavel.user.service.services.account.userinfo.model.entity.AccountAuthInfo;
import com.cytavel.userbundle.business.auth.oyoauth.OyoAuthManager;
import com.cytavel.userbundle.business.login.datasource.LoginService;
import com.cytavel.userbundle.business.login.model.api.AuthAction;
import com.cytavel.userbundle.business.securitypsw.set.SetUserSecurityPSWActivity;
import com.cytavel.userbundle.business.setinfo.model.SetInfoService;
import com.cytavel.userbundle.business.setinfo.model.api.CheckSecurityPSWStatusAction;
import com.cytavel.userbundle.net.UserNetClient;
import com.cytavel.userbundle.remote.service.account.mineInfo.MineInfoRemoteServiceImpl;
import com.cytavel.userbundle.remote.service.account.userinfo.UserInfoRemoteServiceImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 用户服务
 */
public class AccountRemoteServiceImpl implements IUserAccountService {
    /**
     * Stays null until getUserAuthInfo is called with authType 0, and is reused after that. Until
     * then cancelUserAuth finds null and does nothing.
     */
    private OyoAuthManager oyoAuthManager;

    /**
     * Returns a dialog that is not yet shown, so the caller must show it. The left button only
     * dismisses it; the right button dismisses it and then opens SetUserSecurityPSWActivity with
     * the same context.
     */
    @Override
    public Dialog getSetSecurityPSWGuideDialog(Context context) {
        HMUIDialogHelper.Builder04 builder = new HMUIDialogHelper.Builder04(context)
                .setMessage(context.getString(R.string.user_string_security_psw_dialog_tips_content_text));

        IDialogContentProvider.ButtonParams btnLeftParams = new IDialogContentProvider.ButtonParams();
        btnLeftParams.setText(context.getString(R.string.user_string_security_psw_dialog_tips_cancel_text));
        btnLeftParams.setType(1);
        btnLeftParams.setClickListener(new View.OnClickListener() {
            // Each button listener owns its own DoubleTapCheck, so the two buttons are checked
            // separately. When checkNotDoubleTap returns false, the click is dropped before
            // anything is dismissed.
            private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View view) {
                if (!doubleTapCheck.checkNotDoubleTap()) {
                    return;
                }
                HMUIDialogHelper.dismissDialog(view);
            }
        });

        IDialogContentProvider.ButtonParams btnRightParams = new IDialogContentProvider.ButtonParams();
        btnRightParams.setText(context.getString(R.string.user_string_security_psw_dialog_tips_go_setting_text));
        btnRightParams.setType(0);
        btnRightParams.setClickListener(new View.OnClickListener() {
            private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View view) {
                if (!doubleTapCheck.checkNotDoubleTap()) {
                    return;
                }
                HMUIDialogHelper.dismissDialog(view);
                // The dialog is dismissed before the launch, using the context captured from the
                // method argument; the second argument is passed as null.
                SetUserSecurityPSWActivity.launch(context, null);
            }
        });
        builder.setButton(btnLeftParams);
        builder.setButton(btnRightParams);

        HMUIAlertDialog dialog = builder.create();
        // Tapping outside the dialog does not close it, but setCancelable(true) still lets the
        // back key cancel it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public IUserInfoRemoteService getUserInfoRemoteService() {
        // A new instance is made on every call; nothing is cached.
        return new UserInfoRemoteServiceImpl();
    }

    @Override
    public void getUserAuthInfo(Activity activity, int authType, OnUserAuthCodeListener onUserAuthCodeCallBack) {
        // Forwards an empty token, so callers without a token go through the same switch as the
        // four-argument overload.
        getUserAuthInfo(activity, "", authType, onUserAuthCodeCallBack);
    }

    @Override
    public void getUserAuthInfo(Activity activity, String mToken, int authType, OnUserAuthCodeListener onUserAuthCodeCallBack) {
        // Only authType 0 is handled. Any other value, for example 1, falls to default and
        // returns, so onUserAuthCodeCallBack is never invoked.
        switch (authType) {
            // OYO auth
            case 0:
                if (oyoAuthManager == null) {
                    oyoAuthManager = new OyoAuthManager();
                }
                // The activity is set again on every request, so a reused manager always works
                // with the latest caller's activity.
                oyoAuthManager.setActivity(activity);
                // The token is passed unchanged (an empty string from the three-argument
                // overload), together with the fixed string "101".
                oyoAuthManager.getUserAuthCode(mToken, "101", onUserAuthCodeCallBack);
                break;
            default:
                break;
        }
    }

    @Override
    public void cancelUserAuth(int authType) {
        // Mirrors getUserAuthInfo: only type 0 has any effect, and only once a manager exists.
        switch (authType) {
            // OYO auth
            case 0:
                if (oyoAuthManager != null) {
                    oyoAuthManager.suppressAuthDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void openFzUrl(Activity activity, final String url, WebView webview, WebViewClient webViewClient, WebChromeClient webChromeClient, OnOpenFzUrlListener listener) {
    }

    @Override
    public boolean isLogin() {
        // Logged in means the token stored through DBAccessor is non-empty. TextUtils.isEmpty
        // treats a null token and "" alike, so both give false.
        return !TextUtils.isEmpty(DBAccessor.getInstance().getUserAccessor().getToken());
    }

    @Override
    public boolean hasAliBcAuth() {
        return false;
    }

    @Override
    public void checkSecurityPswStatus(final OnGetSecurityPswStatusListener listener) {
        // The request is subscribed on the io scheduler and observed on the main thread, so the
        // listener can touch views.
        CheckSecurityPSWStatusAction action = new CheckSecurityPSWStatusAction();
        UserNetClient.INSTANCE.createPlatformService(SetInfoService.class)
                .checkSecurityPSWStatus(action)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<Boolean>() {
                    @Override
                    public void onApiSuccess(Boolean value) {
                        super.onApiSuccess(value);
                        // A null Boolean is dropped quietly, and the listener then receives
                        // neither a status nor an error.
                        if (value == null) {
                            return;
                        }
                        listener.onSecurityPswStatus(value);
                    }

                    @Override
                    public void onApiFailed(int status, String errorCode) {
                        // Status and errorCode are passed through unchanged; the listener is not
                        // null-checked here.
                        listener.onSecurityPswError(status, errorCode);
                    }
                });
    }

    @Override
    public void requestAuth(final OnRequestAuthInfoListener callback) {
        // The callback may be null: the request still runs, and both paths check for null before
        // reporting.
        UserNetClient.INSTANCE.createPlatformService(LoginService.class)
                .requestAccountAuth(new AuthAction())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<AccountAuthInfo>() {
                    @Override
                    public void onApiSuccess(AccountAuthInfo data) {
                        // The base ApiObserver handling runs first, then the data is handed over
                        // as received.
                        super.onApiSuccess(data);
                        if (callback != null) {
                            callback.onRequestAuthInfoSuccess(data);
                        }
                    }

                    @Override
                    public void onApiFailed(int status, String errorCode) {
                        super.onApiFailed(status, errorCode);
                        if (callback != null) {
                            callback.onRequestAuthInfoError(status, errorCode);
                        }
                    }
                });
    }

    @Override
    public IMineInfoRemoteService getMineInfo() {
        // Like getUserInfoRemoteService, this returns a fresh instance on each call.
        return new MineInfoRemoteServiceImpl();
    }
}
