/*
 * Contract for binding a mobile number with a captcha. Its View combines error, loading and
 * message display, the ILoginCheckZmFree view and finish.
 */
package com.cytavel.userbundle.business.changemobile.bindmobile;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.userbundle.business.login.check.zmfree.ILoginCheckZmFree;

public interface IChangeBindMobile {

    interface View extends ErrorMessageView, LoadingMessageView, LoadingView, MessageView, ILoginCheckZmFree.View {
        @Override
        void finish();
    }

    /**
     * Takes one more flag than bindMobile; ChangeMobilePresenterImpl always passes false here.
     */
    void bindMobileWithFlag(String mobile, String captcha, boolean isCaptchaLogin);

    void bindMobile(String mobile, String captcha);
}
