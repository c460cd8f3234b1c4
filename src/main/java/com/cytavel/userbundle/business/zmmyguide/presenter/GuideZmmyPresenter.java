/*
 * Contract between the deposit-exemption guide screen and its presenter. bindInfo must run first,
 * because the implementation stores the info there and both button actions read it. The view's
 * only extra duty is showing the apply text.
 */
package com.cytavel.userbundle.business.zmmyguide.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.BaseView;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.userbundle.business.wallet.home.model.entity.AliZmmyInfo;

public interface GuideZmmyPresenter extends BasePresenter{
    
    public interface View extends BaseView, ErrorMessageView, LoadingMessageView, LoadingView{
        void showApplyText(String applyText);
    }

    void bindInfo(AliZmmyInfo aliZmmyInfo);

    void onContinueDeposit();

    void onApplyZmmy();
}
