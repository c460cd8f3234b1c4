package com.cytavel.userbundle.business.unreadmessage.message.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The observers of the message-history tabs' loading state; each is told every change.
 */
public class MessageHistoryLoadingObserversHolder {

    public static final MessageHistoryLoadingObserversHolder instance = new MessageHistoryLoadingObserversHolder();

    private final List<MessageHistoryLoadingObserver> observers = new CopyOnWriteArrayList<>();

    public void addObserver(MessageHistoryLoadingObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(MessageHistoryLoadingObserver observer) {
        observers.remove(observer);
    }

    public void notifyLoadingStateChanged(boolean loading) {
        for (MessageHistoryLoadingObserver observer : observers) {
            observer.onLoadingStateChanged(loading);
        }
    }
}
