package com.cytavel.userbundle.business.unreadmessage.userpushmsg.observer;

/**
 * Hears that the activity messages changed; newMsg carries the notice's value (1 for a new push).
 */
public interface UserPushMsgChangeObserver {
    void onUserPushMsgChanged(int newMsg);
}
