package com.bumptech.glideMock;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * One engine request manager per screen: its requests start, stop and are cleared with the
 * screen's lifecycle (an androidx LifecycleOwner found in the context); contexts without a screen
 * and loads started off the main thread share one manager that is always started.
 */
final class EngineLifecycles {

    private static final RequestManagerTreeNode NO_CHILDREN = new RequestManagerTreeNode() {
        @Override
        public Set<com.bumptech.glide.RequestManager> getDescendants() {
            return Collections.emptySet();
        }
    };

    private static final Map<LifecycleOwner, com.bumptech.glide.RequestManager> MANAGERS = new WeakHashMap<>();
    private static com.bumptech.glide.RequestManager applicationManager;

    private EngineLifecycles() {
    }

    static synchronized com.bumptech.glide.RequestManager managerFor(Context context) {
        // off the main thread loads belong to the application, as lifecycles are main-thread only
        LifecycleOwner owner = Looper.myLooper() == Looper.getMainLooper() ? ownerOf(context) : null;
        if (owner == null || owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            if (applicationManager == null) {
                applicationManager = new com.bumptech.glide.RequestManager(context.getApplicationContext(),
                        listener -> listener.onStart(), NO_CHILDREN);
            }
            return applicationManager;
        }
        com.bumptech.glide.RequestManager manager = MANAGERS.get(owner);
        if (manager == null) {
            manager = new com.bumptech.glide.RequestManager(context, new OwnerLifecycle(owner), NO_CHILDREN);
            MANAGERS.put(owner, manager);
        }
        return manager;
    }

    private static LifecycleOwner ownerOf(Context context) {
        Context c = context;
        while (c != null) {
            if (c instanceof LifecycleOwner) {
                return (LifecycleOwner) c;
            }
            c = c instanceof ContextWrapper ? ((ContextWrapper) c).getBaseContext() : null;
        }
        return null;
    }

    /** The screen's lifecycle as the engine wants it. */
    private static final class OwnerLifecycle implements com.bumptech.glide.manager.Lifecycle {
        private final LifecycleOwner owner;

        OwnerLifecycle(LifecycleOwner owner) {
            this.owner = owner;
        }

        @Override
        public void addListener(final LifecycleListener listener) {
            owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onStart(@NonNull LifecycleOwner o) {
                    listener.onStart();
                }

                @Override
                public void onStop(@NonNull LifecycleOwner o) {
                    listener.onStop();
                }

                @Override
                public void onDestroy(@NonNull LifecycleOwner o) {
                    listener.onDestroy();
                    synchronized (EngineLifecycles.class) {
                        MANAGERS.remove(o);
                    }
                }
            });
        }
    }
}
