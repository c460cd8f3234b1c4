/*
 * Presenter contract for the invite share menu. Callers pass the invitee phone to showShareDialog.
 * The view needs only the shared base, error, loading and message behaviour and adds no methods of
 * its own.
 */
package com.cytavel.userbundle.business.contact.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.BaseView;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

/**
 * 分享的Presenter
 */
public interface InviteContactSharePresenter extends BasePresenter {

    /**
     * 弹出分享菜单弹窗
     */
    void showShareDialog(String phone);

    interface View extends BaseView, ErrorMessageView, LoadingView, MessageView {


    }
}
