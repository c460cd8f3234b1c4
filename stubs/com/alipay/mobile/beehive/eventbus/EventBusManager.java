// Stand-in for the beehive SDK's in-process event bus (not served): subscribers register for event
// codes and get each posted event on the thread mode they chose.
package com.alipay.mobile.beehive.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBusManager {
    private static final EventBusManager sInstance = new EventBusManager();

    private final Map<String, List<Registration>> mSubscribers = new ConcurrentHashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mBackground = Executors.newSingleThreadExecutor();

    private static final class Registration {
        final IEventSubscriber subscriber;
        final ThreadMode mode;

        Registration(IEventSubscriber subscriber, ThreadMode mode) {
            this.subscriber = subscriber;
            this.mode = mode;
        }
    }

    public static EventBusManager getInstance() {
        return sInstance;
    }

    public void register(IEventSubscriber subscriber, ThreadMode mode, String... eventCodes) {
        if (subscriber == null || eventCodes == null) {
            return;
        }
        for (String code : eventCodes) {
            List<Registration> list = mSubscribers.get(code);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                mSubscribers.put(code, list);
            }
            for (Registration r : list) {
                if (r.subscriber == subscriber) {
                    list.remove(r);
                }
            }
            list.add(new Registration(subscriber, mode == null ? ThreadMode.UI : mode));
        }
    }

    public void unregister(IEventSubscriber subscriber) {
        for (List<Registration> list : mSubscribers.values()) {
            for (Registration r : list) {
                if (r.subscriber == subscriber) {
                    list.remove(r);
                }
            }
        }
    }

    public void post(String eventCode) {
        post(null, eventCode);
    }

    public void post(final Object data, final String eventCode) {
        List<Registration> list = eventCode == null ? null : mSubscribers.get(eventCode);
        if (list == null) {
            return;
        }
        for (final Registration r : list) {
            Runnable delivery = new Runnable() {
                @Override
                public void run() {
                    r.subscriber.onEvent(eventCode, data);
                }
            };
            if (r.mode == ThreadMode.BACKGROUND) {
                mBackground.execute(delivery);
            } else if (Looper.myLooper() == Looper.getMainLooper()) {
                delivery.run();
            } else {
                mMainHandler.post(delivery);
            }
        }
    }
}
