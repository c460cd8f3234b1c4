package com.cytavel.userbundle.business.unreadmessage;

import android.content.Context;

import com.cytavel.bundlelibrary.business.command.MustLoginApiCallback;
import com.cytavel.userbundle.business.unreadmessage.model.api.ReadMeassageRequest;
import com.cytavel.userbundle.business.unreadmessage.model.entity.MessageList;

/**
 * Unread count of the message centre. refreshUnread asks the server for the first page of the
 * message list and keeps its new-message count; clearUnreadCache drops the count once the list has
 * been seen; reset forgets it when the account changes. Every change reaches the observers in
 * MessageChangeObserversHolder.
 */
public class MessageReposity {

    /**
     * Hears the count once a refresh has ended; a failed refresh reports the last known count.
     */
    public interface OnUnreadListener {
        void onUnread(int count);
    }

    private static int unreadCount;

    public static synchronized int getUnreadCount() {
        return unreadCount;
    }

    public static void refreshUnread(Context context) {
        refreshUnread(context, null);
    }

    public static void refreshUnread(Context context, final OnUnreadListener listener) {
        new ReadMeassageRequest().buildCmd(context.getApplicationContext(), new MustLoginApiCallback<MessageList>() {
            @Override
            public void onApiSuccess(MessageList messageList) {
                updateUnread(messageList == null ? 0 : (int) messageList.getNewMsgCount());
                report(listener);
            }

            @Override
            public void notLoginOrTokenInvalidError() {
                // Without a login there is nothing unread.
                updateUnread(0);
                report(listener);
            }

            @Override
            public boolean isDestroy() {
                return false;
            }

            @Override
            public void onCanceled() {
                report(listener);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                report(listener);
            }
        }).execute();
    }

    public static void clearUnreadCache(Context context) {
        updateUnread(0);
    }

    public static void reset() {
        updateUnread(0);
    }

    private static void report(OnUnreadListener listener) {
        if (listener != null) {
            listener.onUnread(getUnreadCount());
        }
    }

    private static void updateUnread(int count) {
        synchronized (MessageReposity.class) {
            if (unreadCount == count) {
                return;
            }
            unreadCount = count;
        }
        MessageChangeObserversHolder.instance.notifyObservers(count, false);
    }
}
