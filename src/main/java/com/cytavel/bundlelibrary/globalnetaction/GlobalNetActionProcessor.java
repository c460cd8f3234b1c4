/*
 * Fans out network-activity start and stop notifications from one process-wide instance to every
 * registered subscriber. It implements the subscriber interface itself, so a network layer can
 * signal this single object while other components register and unregister through addSubscriber
 * and removeSubscriber. The list is guarded by locking on itself, and dispatch walks a copy of it.
 */
package com.cytavel.bundlelibrary.globalnetaction;

import com.cytavel.bundlelibrary.globalnetaction.interfaces.INetActionSubscriber;

import java.util.ArrayList;

public class GlobalNetActionProcessor implements INetActionSubscriber {
    private static volatile GlobalNetActionProcessor instance;

    private volatile ArrayList<INetActionSubscriber> subscribers;

    private GlobalNetActionProcessor(){
        this.subscribers = new ArrayList<>();
    }

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public static synchronized GlobalNetActionProcessor getInstance(){
        if (instance == null){
            instance = new GlobalNetActionProcessor();
        }
        return instance;
    }

    public void addSubscriber(INetActionSubscriber subscriber) {
        synchronized (subscribers) {
            if (subscribers == null) {
                subscribers = new ArrayList<>();
            }
            // Duplicates, judged by equals, are ignored, so registering twice still yields one
            // callback per event.
            if (!subscribers.contains(subscriber)) {
                subscribers.add(subscriber);
            }
        }
    }

    public void removeSubscriber(INetActionSubscriber subscriber){
        synchronized (subscribers){
            // Removing a subscriber that was never added leaves the list unchanged.
            subscribers.remove(subscriber);
        }
    }

    private ArrayList<INetActionSubscriber> snapshotSubscribers() {
        synchronized (subscribers) {
            return new ArrayList<>(subscribers);
        }
    }


    @Override
    public void onNetActionStart() {
        if (subscribers == null || subscribers.isEmpty()){
            return;
        }
        // Iterates over a copy taken under the lock, so adding or removing a subscriber during
        // dispatch does not disturb the iteration.
        for (INetActionSubscriber subscriber : snapshotSubscribers()) {
            // Null entries are skipped; an exception from one subscriber propagates and the
            // remaining ones are not called.
            if (subscriber != null) {
                subscriber.onNetActionStart();
            }
        }
    }

    @Override
    public void onNetActionStop() {
        if (subscribers == null || subscribers.isEmpty()){
            return;
        }
        for (INetActionSubscriber subscriber : snapshotSubscribers()) {
            if (subscriber != null) {
                subscriber.onNetActionStop();
            }
        }
    }
}
