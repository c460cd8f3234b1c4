/*
 * Contract for the change-mobile screen: the presenter loads config, validates the old number,
 * verifies a new one and binds it with a captcha. View extends IChangeBindMobile.View, so one
 * screen object serves both the presenter and the bind logic.
 */
package com.cytavel.userbundle.business.changemobile.presenter;

import android.content.Intent;

import com.cytavel.bundlelibrary.business.presenter.common.CustomerAlertView;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.userbundle.business.changemobile.bindmobile.IChangeBindMobile;

public interface ChangeMobilePresenter extends BasePresenter {

    interface View extends CustomerAlertView, ErrorMessageView, LoadingMessageView, LoadingView, MessageView, IChangeBindMobile.View {
        /**
         * The implementation moves to step 2 after the old number validates, or when the
         * modifyMobileSwitch config is ON.
         */
        void goToStep(int step);

        void startActivityForResult(Intent intent, int requestCode);

        void setContentVisible(boolean visible);

        void showRebindHint(String message);

        void onCaptchaSent();

        void showModifyMobileOption();

        void resetCaptchaInput();

        void setNextButtonEnabled(boolean enabled);

        @Override
        void finish();
    }

    void loadUserConfigs(Intent intent);

    void validateOldMobile(String otherPhone);

    void bindMobile(String mobile, String code);

    void verifyNewMobile(String mobile);
}
