/*
 * Shows a login prompt when the network layer reports that the user is not logged in or the token
 * is invalid, then logs out and opens the login screen. The network layer calls the final
 * notLoginOrTokenInvalid, which forwards to the overridable notLoginOrTokenInvalidError. That
 * method starts a LogoutCommandImpl with this presenter as its callback. When the logout finishes,
 * onLogoutFinish hides any loading indicator and launches the login activity.
 */
package com.cytavel.bundlelibrary.business.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.command.inter.MustLoginCommand;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.invalid.LogoutCommand;
import com.cytavel.bundlelibrary.business.presenter.invalid.LogoutCommandImpl;
import com.cytavel.networking.http.core.callback.NotLoginCallback;

public class AbstractMustLoginPresenter extends AbstractPresenter implements MustLoginCommand.Callback, LogoutCommand.Callback, NotLoginCallback {

    public AbstractMustLoginPresenter(Context context, ErrorMessageView errorMessageView) {
        super(context, errorMessageView);
    }

    @Override
    public final void notLoginOrTokenInvalid() {
        notLoginOrTokenInvalidError();
    }

    /**
     * 登录失效进行退出
     */
    @Override
    public void notLoginOrTokenInvalidError() {
        if (errorMessageView != null) {
            errorMessageView.showError(getString(R.string.str_please_login));
        }
        // This presenter is passed as the callback, so onLogoutFinish runs once the logout command
        // has cleared the user data.
        new LogoutCommandImpl(context, this).execute();
    }


    @Override
    public void onLogoutFinish() {
        hideLoadingView();
        Intent intent = new Intent();
        // The target is set by class name string, so it must match the login activity's real name;
        // it is not checked at compile time.
        intent.setClassName(context, "com.cytavel.userbundle.business.login.LoginActivity");
        intent.putExtra("isFromTokenInValid", true);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context such as the application.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
