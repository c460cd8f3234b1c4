/*
 * Contract for what happens after a login succeeds: handleLoginSuccess takes one of the login type
 * constants and the LoginInfo, and an optional OnLoginSuccessListener replaces the default step of
 * finishing the view. View combines loading, message and error display with the ZmFree checker's
 * view and finish().
 */
package com.cytavel.userbundle.business.login.check;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.userbundle.business.login.check.zmfree.ILoginCheckZmFree;
import com.cytavel.userbundle.business.login.model.entity.LoginInfo;

public interface ILoginCheck {

    /**
     * In LoginCheckImpl only code and password logins fire the login_Process event, and only
     * password login sets is_ali_login.
     */
    int TYPE_CODE_LOGIN = 1;
    int TYPE_PASSWORD_LOGIN = 2;
    int TYPE_OTHER_LOGIN = 3;

    interface View extends ErrorMessageView, LoadingMessageView, LoadingView, MessageView
            , ILoginCheckZmFree.View {
        @Override
        void finish();
    }

    interface OnLoginSuccessListener {
        /**
         * Called instead of finishing the view once the next page has been chosen.
         */
        void onJumpPage();
    }

    void handleLoginSuccess(int loginType, LoginInfo loginInfo);

    void setOnLoginSuccessListener(OnLoginSuccessListener onLoginSuccessListener);
}
