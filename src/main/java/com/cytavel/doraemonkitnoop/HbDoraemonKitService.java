/*
 * Forwards query, start, init and stop to one static Listener set by setListener. Each does
 * nothing while no listener is set, and query then returns null. Each method reads the field into
 * a local first, so the null check and the call use the same instance.
 */
package com.cytavel.doraemonkitnoop;

import android.app.Application;

/**
 * Description: 对哆啦A梦服务进行的二次封装。
 */
public class HbDoraemonKitService {

    private static Listener listener;

    public static String query(String url) {
        Listener listener = HbDoraemonKitService.listener;
        if (listener != null) {
            return listener.query(url);
        }
        return null;
    }

    public static void start() {
        Listener listener = HbDoraemonKitService.listener;
        if (listener != null) {
            listener.start();
        }
    }

    public static void init(Application application) {
        Listener listener = HbDoraemonKitService.listener;
        if (listener != null) {
            listener.init(application);
        }
    }

    /**
     * This replaces any earlier listener, and passing null makes every call a no-op again.
     */
    public static void setListener(Listener innerListener) {
        listener = innerListener;
    }

    public static void stop() {
        Listener listener = HbDoraemonKitService.listener;
        if (listener != null) {
            listener.stop();
        }
    }

    public interface Listener {

        String query(String url);

        void start();

        void init(Application application);

        void stop();
    }


}
