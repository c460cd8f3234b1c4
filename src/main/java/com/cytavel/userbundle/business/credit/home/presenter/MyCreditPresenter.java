/*
 * Contract between the credit home screen and its presenter. The presenter takes a NewCreditInfo
 * and handles navigation, and View, which also carries error-message and loading behaviour,
 * receives the score, the notice and the error visibility.
 */
package com.cytavel.userbundle.business.credit.home.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.userbundle.business.credit.home.model.entity.NewCreditInfo;

public interface MyCreditPresenter extends BasePresenter {

    void loadCreditInfo(NewCreditInfo info);

    void openHistory();

    void openRules();

    void openCreditList();

    interface View extends ErrorMessageView, LoadingView {

        void showScore(int score, String updateTime);

        /**
         * color is a resolved color value, ready for setTextColor.
         */
        void showNotice(String notice, int color);

        void setErrorVisible(boolean isVisible);
    }
}
