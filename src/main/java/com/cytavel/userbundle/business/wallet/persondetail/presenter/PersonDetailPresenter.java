/*
 * Contract for the person-detail screen: a view that combines base, error, loading-message,
 * loading and message roles, and three actions that each open one kind of detail.
 */
package com.cytavel.userbundle.business.wallet.persondetail.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.BaseView;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

public interface PersonDetailPresenter extends BasePresenter{

    interface View extends BaseView, ErrorMessageView, LoadingMessageView, LoadingView, MessageView {

    }

    /**
     * The three open methods correspond to the three tap targets on the person-detail screen.
     */
    void openRideCardHistory();

    void openPayDetail();

    void openRedPacketDetail();

}
