// Stand-in for RongCloud IMLib 5.x io.rong.imlib.RongIMClient (SDK not served). The IM server is
// not rebuilt: this client keeps, in this process, the messages the app sends and each
// conversation's do-not-disturb state. Sending needs a connected user (connect).
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {

    public enum ErrorCode {
        PARAMETER_ERROR(33003),
        RC_NET_UNAVAILABLE(30002),
        IPC_DISCONNECT(-2),
        UNKNOWN(-1);

        private final int code;

        ErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Conversation.ConversationNotificationStatus> notificationStatus = new HashMap<>();
    private final Map<String, List<Message>> messages = new HashMap<>();
    private String currentUserId;
    private int lastMessageId;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    /** Binds the client to a user; the stand-in keeps no connection. */
    public synchronized void connect(String userId) {
        currentUserId = userId;
    }

    public synchronized void disconnect() {
        currentUserId = null;
    }

    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  final ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        if (type == null || targetId == null) {
            post(() -> callback.onError(ErrorCode.PARAMETER_ERROR));
            return;
        }
        final Conversation.ConversationNotificationStatus status;
        synchronized (this) {
            Conversation.ConversationNotificationStatus stored = notificationStatus.get(key(type, targetId));
            status = stored != null ? stored : Conversation.ConversationNotificationStatus.NOTIFY;
        }
        post(() -> callback.onSuccess(status));
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  final ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        synchronized (this) {
            notificationStatus.put(key(type, targetId), status);
        }
        if (callback != null) {
            post(() -> callback.onSuccess(status));
        }
    }

    /**
     * Stores the message in its conversation and reports it sent; without a connected user it
     * fails with IPC_DISCONNECT.
     */
    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        if (message == null || message.getTargetId() == null || message.getConversationType() == null) {
            if (callback != null) {
                post(() -> callback.onError(message, ErrorCode.PARAMETER_ERROR));
            }
            return;
        }
        final boolean connected;
        synchronized (this) {
            connected = currentUserId != null;
            message.setMessageId(++lastMessageId);
            message.setSenderUserId(currentUserId);
            message.setSentTime(System.currentTimeMillis());
            message.setSentStatus(connected ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
            String key = key(message.getConversationType(), message.getTargetId());
            List<Message> list = messages.get(key);
            if (list == null) {
                list = new ArrayList<>();
                messages.put(key, list);
            }
            list.add(message);
        }
        if (callback == null) {
            return;
        }
        callback.onAttached(message);
        post(() -> {
            if (connected) {
                callback.onSuccess(message);
            } else {
                callback.onError(message, ErrorCode.IPC_DISCONNECT);
            }
        });
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    /** The messages of a conversation, oldest first. */
    public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = messages.get(key(type, targetId));
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** Drops the conversation's messages sent before recordTime (ms). */
    public synchronized void cleanHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime) {
        List<Message> list = messages.get(key(type, targetId));
        if (list == null) {
            return;
        }
        List<Message> kept = new ArrayList<>();
        for (Message message : list) {
            if (message.getSentTime() >= recordTime) {
                kept.add(message);
            }
        }
        messages.put(key(type, targetId), kept);
    }

    /** Removes the conversation with its messages and settings; true when it existed. */
    public synchronized boolean removeConversation(Conversation.ConversationType type, String targetId) {
        String key = key(type, targetId);
        notificationStatus.remove(key);
        return messages.remove(key) != null;
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
