/*
 * Contract between the message list screen and its presenter. The presenter loads pages of
 * messages and opens a tapped one. The View shows messages, the empty state, a load error, toasts
 * and loading, and can close its page.
 */
package com.cytavel.advertbundle.business.messagelist.presenter;

import com.cytavel.advertbundle.business.messagelist.model.entity.MineMessage;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

import java.util.ArrayList;

public interface MineMessagePresenter extends BasePresenter{

    /**
     * 获取消息列表
     */
    void loadMessages();

    /**
     * 打开消息
     */
    void openMessage(MineMessage message);

    interface View extends ErrorMessageView, LoadingView, MessageView {

        /**
         * 显示消息
         */
        void showMessages(ArrayList<MineMessage> messages);

        /**
         * 是否显示空页面
         */
        void showEmptyState(boolean show);

        /**
         * MineMessagePresenterImpl calls this whenever a page comes back empty or shorter than its
         * page size.
         */
        void showLoadError();

        /**
         * 关闭当前页面
         */
        void finish();

    }

}
