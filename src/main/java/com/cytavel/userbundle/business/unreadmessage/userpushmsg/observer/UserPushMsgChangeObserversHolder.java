package com.cytavel.userbundle.business.unreadmessage.userpushmsg.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The observers of the activity-message tab; each is told every change the push notice reports.
 */
public class UserPushMsgChangeObserversHolder {

    public static final UserPushMsgChangeObserversHolder instance = new UserPushMsgChangeObserversHolder();

    private final List<UserPushMsgChangeObserver> observers = new CopyOnWriteArrayList<>();

    public void addObserver(UserPushMsgChangeObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(UserPushMsgChangeObserver observer) {
        observers.remove(observer);
    }

    public void notifyObservers(int newMsg) {
        for (UserPushMsgChangeObserver observer : observers) {
            observer.onUserPushMsgChanged(newMsg);
        }
    }
}
