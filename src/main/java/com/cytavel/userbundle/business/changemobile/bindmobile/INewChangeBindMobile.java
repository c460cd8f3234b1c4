/*
 * Contract for binding a new mobile number tied to an application number and a token. Its View
 * adds nothing beyond the shared error, loading, message and ILoginCheckZmFree callbacks.
 */
package com.cytavel.userbundle.business.changemobile.bindmobile;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.userbundle.business.login.check.zmfree.ILoginCheckZmFree;

public interface INewChangeBindMobile {


    /**
     * Adds an smsToken and the isCaptchaLogin flag to the arguments that bindNewMobile takes.
     */
    void bindNewMobileWithFlag(String applyNo, String mobile, String captcha, String smsToken, String token,
                               boolean isCaptchaLogin);

    void bindNewMobile(String applyNo, String mobile, String captcha, String token);

    interface View extends ErrorMessageView, LoadingMessageView, LoadingView, MessageView, ILoginCheckZmFree.View {
    }
}
