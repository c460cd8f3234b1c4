// Stand-in for RongCloud IMKit 5.x io.rong.imkit.IMCenter (SDK not served): conversation removal
// and history clearing go to the in-process IMLib client (there is no IM server).
package io.rong.imkit;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class IMCenter {

    private static final IMCenter INSTANCE = new IMCenter();

    public static IMCenter getInstance() {
        return INSTANCE;
    }

    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   RongIMClient.ResultCallback<Boolean> callback) {
        boolean removed = RongIMClient.getInstance().removeConversation(type, targetId);
        if (callback != null) {
            callback.onSuccess(removed);
        }
    }

    /** Clears the messages sent before recordTime; cleanRemote has no server to reach here. */
    public void cleanHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime,
                                     boolean cleanRemote, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().cleanHistoryMessages(type, targetId, recordTime);
        if (callback != null) {
            callback.onSuccess(true);
        }
    }
}
