/*
 * Contract between the message-history screen and its presenter. The fragment calls the presenter
 * methods in response to setup, pulls, retries and item taps. The presenter answers through View,
 * whose methods switch list data, spinners, footer, loading overlay and notice.
 */
package com.cytavel.userbundle.business.unreadmessage.message.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.userbundle.business.unreadmessage.model.entity.ReadSection;

import java.util.List;

public interface MessageHistroryPresenter extends BasePresenter{
    /**
     * 加载初始数据
     */
    void loadFirstPage();

    void refresh();
    
    /**
     * Called by the fragment's item click with the message link and id; the titled variant also
     * passes the message title.
     */
    void onMessageClick(String url, String msgId);

    void onMessageClickWithTitle(String url, String msgId, String msgTitle);

    void loadMore();

    interface View extends ErrorMessageView, LoadingView, MessageView{
        /**
         * showData replaces the list for a first load or a refresh; appendData below adds a
         * load-more page.
         */
        void showData(List<ReadSection> data);

        void setListEnabled(boolean enabled);

        void hideHint();

        void appendData(List<ReadSection> data);

        /**
         * true ends a refresh, false ends a load-more, matching the spinner the fragment stops.
         */
        void finishRefreshOrLoadMore(boolean refresh);

        void removeFooter();

        void showTips(boolean dataEmpty);

        void setLoadingVisible(boolean visible);

        void setNoticeVisible(boolean show);
    }
}
