// Stand-in for the sync SDK's network state hand-off (mPaaS sync, not served): each connectivity
// broadcast the SDK receives is passed to the listeners registered here.
package com.alipay.mobile.rome.syncsdk.transport.network.state;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NetStateDispatcher {
    public interface Listener {
        void onNetStateChanged(Context context, Intent intent);
    }

    private static final List<Listener> LISTENERS = new CopyOnWriteArrayList<>();

    private NetStateDispatcher() {
    }

    public static void addListener(Listener listener) {
        if (listener != null) {
            LISTENERS.add(listener);
        }
    }

    public static void removeListener(Listener listener) {
        LISTENERS.remove(listener);
    }

    public static void dispatch(Context context, Intent intent) {
        for (Listener listener : LISTENERS) {
            listener.onNetStateChanged(context, intent);
        }
    }
}
