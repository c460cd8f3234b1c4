// Stand-in for the mPaaS framework (not served): a handler whose messages wait while it is paused and are
// handled, in order, once it resumes.
package com.alipay.mobile.framework.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class PausableHandler extends Handler {
    private final List<Message> held = new ArrayList<>();
    private boolean paused;

    public PausableHandler(Looper looper) {
        super(looper);
    }

    public PausableHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }

    @Override
    public void dispatchMessage(Message msg) {
        synchronized (held) {
            if (paused) {
                held.add(Message.obtain(msg));
                return;
            }
        }
        super.dispatchMessage(msg);
    }

    public void pause() {
        synchronized (held) {
            paused = true;
        }
    }

    public void resume() {
        List<Message> waiting;
        synchronized (held) {
            paused = false;
            waiting = new ArrayList<>(held);
            held.clear();
        }
        for (Message msg : waiting) {
            sendMessage(msg);
        }
    }

    public boolean isPaused() {
        synchronized (held) {
            return paused;
        }
    }
}
