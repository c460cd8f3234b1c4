// Stand-in for RongCloud IMKit 5.x io.rong.imkit.conversationlist.viewmodel.ConversationListViewModel
// (SDK not served; there is no IM server): holds the rows of the conversation list; a reload keeps
// the conversations the in-process IMLib client still has messages for, and IMCenter reloads it
// when a conversation is removed. The share flag marks that a message was shared into a
// conversation since the list was last shown.
package io.rong.imkit.conversationlist.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.rong.imkit.IMCenter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imlib.RongIMClient;

public class ConversationListViewModel extends ViewModel {

    private static volatile boolean hasShare;

    public final List<BaseUiConversation> uiConversationList = new ArrayList<>();
    public final MutableLiveData<List<BaseUiConversation>> conversationListLiveData = new MutableLiveData<>();

    public ConversationListViewModel() {
        IMCenter.getInstance().conversationLists.add(this);
    }

    public static boolean isHasShare() {
        return hasShare;
    }

    public static void setShareMessage(boolean share) {
        hasShare = share;
    }

    /**
     * Reloads the list: rows whose conversation no longer holds messages leave it. loadMore,
     * isEventManual, timestamp and count keep IMKit's paging parameters; everything is local here.
     */
    public void getConversationList(boolean loadMore, boolean isEventManual, long timestamp, int count) {
        Iterator<BaseUiConversation> iterator = uiConversationList.iterator();
        while (iterator.hasNext()) {
            BaseUiConversation row = iterator.next();
            if (row.mCore == null || RongIMClient.getInstance()
                    .getHistoryMessages(row.mCore.getConversationType(), row.mCore.getTargetId()).isEmpty()) {
                iterator.remove();
            }
        }
        conversationListLiveData.setValue(new ArrayList<>(uiConversationList));
    }
}
