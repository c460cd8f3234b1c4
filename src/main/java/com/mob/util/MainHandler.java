/*
 * Runs a callback on the main thread for a given message code. post wraps the code and the
 * callback into one Message and sends it to a lazily created main-looper Handler. That Handler's
 * callback unwraps the message in dispatch and calls the supplied callback.
 */
package com.mob.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MainHandler {
    private static Handler handler;

    private static Message wrap(Message message, Handler.Callback callback) {
        Message msg = new Message();
        msg.obj = new WrappedMessage(message, callback);
        return msg;
    }

    /**
     * Synchronized so that concurrent first posts create only one Handler.
     */
    private synchronized static void ensureHandler() {
        if (handler == null) {
            createHandler();
        }
    }

    public static boolean post(int what, Handler.Callback callback) {
        ensureHandler();
        // Returns false when the main looper can no longer accept messages.
        return handler.sendMessage(buildMessage(what, callback));
    }

    private static Message buildMessage(int what, Handler.Callback callback) {
        Message msg = new Message();
        msg.what = what;
        // The real message carries only what and travels inside the outer message's obj; the outer
        // message's own what stays 0.
        msg = wrap(msg, callback);
        return msg;
    }

    private static void createHandler() {
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                dispatch(msg);
                // Returning false lets Handler.handleMessage run afterwards, which does nothing by
                // default.
                return false;
            }
        });
    }

    private static void dispatch(Message msg) {
        WrappedMessage wrapped = (WrappedMessage) msg.obj;
        Message realMsg = wrapped.message;
        Handler.Callback callback = wrapped.callback;
        // With a null callback the message does nothing.
        if (callback != null) {
            callback.handleMessage(realMsg);
        }
    }

    private static final class WrappedMessage {
        public final Message message;
        public final Handler.Callback callback;

        public WrappedMessage(Message message, Handler.Callback callback) {
            this.message = message;
            this.callback = callback;
        }
    }
}
