/*
 * Contract for the invite-contacts page. The presenter exposes one entry point, loadPhoneContacts.
 * It reports back through the view, which can show the unregistered contacts found, a notice for
 * an empty address book, a finished notice once every contact has been checked, a permission
 * notice, or a query failure.
 */
package com.cytavel.userbundle.business.contact.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.BaseView;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.userbundle.business.contact.model.entity.ContactInfo;

import java.util.List;

/**
 * 邀请通讯录好友页面
 */
public interface InvitePhoneContactsPresenter extends BasePresenter {

    /**
     * 去拉取通讯录好友数据
     */
    void loadPhoneContacts();

    interface View extends BaseView, ErrorMessageView, LoadingView, MessageView {

        /**
         * 显示未注册的联系人
         */
        void showContacts(List<ContactInfo> list);

        /**
         * 显示没有联系人的提示
         */
        void showNoContacts();

        /**
         * 邀请完毕
         */
        void showInviteFinished();

        /**
         * 没有权限的提示
         */
        void showPermissionDenied();

        /**
         * 查询未注册联系人失败
         */
        void showInviteFailed();
    }
}
