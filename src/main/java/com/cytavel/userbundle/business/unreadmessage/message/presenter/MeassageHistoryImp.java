package com.cytavel.userbundle.business.unreadmessage.message.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cytavel.bundlelibrary.business.command.AbstractMustLoginApiCallback;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.userbundle.business.unreadmessage.MessageReposity;
import com.cytavel.userbundle.business.unreadmessage.message.observer.MessageHistoryLoadingObserversHolder;
import com.cytavel.userbundle.business.unreadmessage.model.api.ReadMeassageRequest;
import com.cytavel.userbundle.business.unreadmessage.model.entity.MessageList;
import com.cytavel.userbundle.business.unreadmessage.model.entity.MessagesInfo;
import com.cytavel.userbundle.business.unreadmessage.model.entity.ReadSection;

import java.util.ArrayList;
import java.util.List;

/**
 * The message history: a refresh loads the newest page and replaces the list, load more pages
 * backwards from the oldest message shown (direction "1", as the activity-message tab pages), and
 * an empty older page ends the list with its footer.
 */
public class MeassageHistoryImp extends AbstractMustLoginPresenter implements MessageHistroryPresenter {

    private static final String DIRECTION_OLDER = "1";

    private MessageHistroryPresenter.View view;

    private String lastMsgId = "";

    private boolean loading;

    public MeassageHistoryImp(Context context, MessageHistroryPresenter.View view) {
        super(context, view);
        this.view = view;
    }

    @Override
    public void loadFirstPage() {
        view.setLoadingVisible(true);
        MessageHistoryLoadingObserversHolder.instance.notifyLoadingStateChanged(true);
    }

    @Override
    public void refresh() {
        request("", "", true);
    }

    @Override
    public void loadMore() {
        if (TextUtils.isEmpty(lastMsgId)) {
            view.finishRefreshOrLoadMore(false);
            view.setNoticeVisible(false);
            return;
        }
        request(lastMsgId, DIRECTION_OLDER, false);
    }

    @Override
    public void onMessageClick(String url, String msgId) {
        onMessageClickWithTitle(url, msgId, null);
    }

    @Override
    public void onMessageClickWithTitle(String url, String msgId, String msgTitle) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebStarter.with(context).setTitle(msgTitle).setUrl(url).start();
    }

    private void request(String lastId, String direction, final boolean refresh) {
        if (loading) {
            view.finishRefreshOrLoadMore(refresh);
            return;
        }
        loading = true;
        new ReadMeassageRequest()
                .setLastMsgId(lastId)
                .setDirection(direction)
                .setUserGuid(DBAccessor.getInstance().getUserAccessor().getGuid())
                .buildCmd(context, new AbstractMustLoginApiCallback<MessageList>(this) {
                    @Override
                    public void onApiSuccess(MessageList data) {
                        loading = false;
                        if (isDestroy() || view == null) {
                            return;
                        }
                        onPageLoaded(data, refresh);
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        loading = false;
                        if (isDestroy() || view == null) {
                            return;
                        }
                        finishLoading(refresh);
                        view.showError(errMsg);
                        if (refresh) {
                            view.showTips(true);
                        }
                    }
                }).execute();
    }

    private void onPageLoaded(MessageList data, boolean refresh) {
        List<MessagesInfo> messages = data == null ? null : data.getHbaseMessageTabList();
        List<ReadSection> rows = new ArrayList<>();
        if (messages != null) {
            for (MessagesInfo info : messages) {
                if (info != null) {
                    rows.add(new ReadSection(info));
                }
            }
        }
        finishLoading(refresh);
        if (refresh) {
            // The list has been seen from its top, so nothing in it counts as unread any more.
            MessageReposity.clearUnreadCache(context);
            view.removeFooter();
            lastMsgId = rows.isEmpty() ? "" : rows.get(rows.size() - 1).getMessagesInfo().getMsgId();
            view.showData(rows);
            view.showTips(rows.isEmpty());
            view.setNoticeVisible(!rows.isEmpty());
            return;
        }
        if (rows.isEmpty()) {
            view.setNoticeVisible(false);
            return;
        }
        lastMsgId = rows.get(rows.size() - 1).getMessagesInfo().getMsgId();
        view.appendData(rows);
    }

    private void finishLoading(boolean refresh) {
        view.finishRefreshOrLoadMore(refresh);
        view.setLoadingVisible(false);
        MessageHistoryLoadingObserversHolder.instance.notifyLoadingStateChanged(false);
    }
}
