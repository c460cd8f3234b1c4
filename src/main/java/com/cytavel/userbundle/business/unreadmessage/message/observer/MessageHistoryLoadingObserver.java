package com.cytavel.userbundle.business.unreadmessage.message.observer;

/**
 * Told when a message-history tab starts or finishes loading, for a loading indicator shared by
 * the tabs.
 */
public interface MessageHistoryLoadingObserver {

    void onLoadingStateChanged(boolean loading);
}
