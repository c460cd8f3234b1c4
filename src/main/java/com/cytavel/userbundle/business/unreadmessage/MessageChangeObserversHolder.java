package com.cytavel.userbundle.business.unreadmessage;

import com.cytavel.user.service.services.message.IMessageChangeObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The observers of the unread message count; each is told every change of the count.
 */
public class MessageChangeObserversHolder {

    public static final MessageChangeObserversHolder instance = new MessageChangeObserversHolder();

    private final List<IMessageChangeObserver> observers = new CopyOnWriteArrayList<>();

    public void addObserver(IMessageChangeObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(IMessageChangeObserver observer) {
        observers.remove(observer);
    }

    public void notifyObservers(int ordinaryCount, boolean customerCount) {
        for (IMessageChangeObserver observer : observers) {
            observer.onMessageChanged(ordinaryCount, customerCount);
        }
    }
}
