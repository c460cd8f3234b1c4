/*
 * Serializes callbacks onto one background thread: the constructor starts a HandlerThread with the
 * given name, dispatch posts each sender and payload to its looper, and doDispatch runs them there
 * in posting order until stop quits the looper.
 */
package com.talrelia.cknetworking.utils;

import android.os.Handler;
import android.os.HandlerThread;

public abstract class AsyncDispatcher<T,S> {

    private Handler handler;

    public AsyncDispatcher(String name) {
        HandlerThread handlerThread = new HandlerThread(name);
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    public void dispatch(final S sender,final T p){
        handler.post(new Runnable() {
            @Override
            public void run() {
                doDispatch(sender,p);
            }
        });
    }

    abstract protected void doDispatch(S sender , T p);

    public void stop(){
        handler.getLooper().quit();
    }
}
