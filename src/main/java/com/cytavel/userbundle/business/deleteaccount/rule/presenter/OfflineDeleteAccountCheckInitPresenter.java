/*
 * Declares the presenter contract for offline account deletion. It offers an eligibility check,
 * sending a verification to a mobile number with its area code, and a captcha-backed verification
 * whose outcome goes to the given listener. Its View can show an offline hint alongside loading,
 * message and error callbacks.
 */
package com.cytavel.userbundle.business.deleteaccount.rule.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.userbundle.business.deleteaccount.listener.OnOfflineDeleteSwipeCaptchaListener;

public interface OfflineDeleteAccountCheckInitPresenter extends BasePresenter {

    interface View extends LoadingView, MessageView, ErrorMessageView {

        void showOfflineHint(String hintText);

    }

    void checkOfflineDelete();

    void sendVerification(String mobile, String areaCode);

    void verifyWithCaptcha(String mobile, String areaCode, int type, OnOfflineDeleteSwipeCaptchaListener listener);

}
