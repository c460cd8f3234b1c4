// Stand-in for RongCloud IMKit 5.x io.rong.imkit.IMCenter (SDK not served): conversation removal
// and history clearing go to the in-process IMLib client (there is no IM server); a removal
// reloads the open conversation lists, as IMKit's event listener does.
package io.rong.imkit;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import io.rong.imkit.conversationlist.viewmodel.ConversationListViewModel;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class IMCenter {

    private static final IMCenter INSTANCE = new IMCenter();

    public final Set<ConversationListViewModel> conversationLists = Collections.newSetFromMap(new WeakHashMap<>());

    public static IMCenter getInstance() {
        return INSTANCE;
    }

    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   RongIMClient.ResultCallback<Boolean> callback) {
        boolean removed = RongIMClient.getInstance().removeConversation(type, targetId);
        for (ConversationListViewModel list : conversationLists.toArray(new ConversationListViewModel[0])) {
            list.getConversationList(false, false, 0, 0);
        }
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
