// Stand-in for the Android QuickJS binding (com.quickjs), which is not served: the runtime. It
// creates contexts (each runs its scripts on Rhino, see JSContext) and runs posted work on its own
// event-queue thread. The binding's engine is a native Android library, which the host JVM cannot load
// even where the artifact is served, so the stand-in keeps the binding's API over Rhino.
package com.quickjs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QuickJS {
    private final ExecutorService eventQueue = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "QuickJS-event-queue");
        thread.setDaemon(true);
        return thread;
    });
    private final List<JSContext> contexts = new ArrayList<>();
    private volatile boolean released;

    private QuickJS() {
    }

    public static QuickJS createRuntime() {
        return new QuickJS();
    }

    public synchronized JSContext createContext() {
        if (released) {
            throw new IllegalStateException("QuickJS runtime is released");
        }
        JSContext context = new JSContext(this);
        contexts.add(context);
        return context;
    }

    /**
     * Runs the work on the runtime's event-queue thread, in the order posted; nothing runs once the
     * runtime is closed.
     */
    public void postEventQueue(Runnable runnable) {
        if (!released) {
            eventQueue.execute(runnable);
        }
    }

    public boolean isReleased() {
        return released;
    }

    public synchronized void close() {
        if (released) return;
        for (JSContext context : new ArrayList<>(contexts)) {
            context.close();
        }
        released = true;
        eventQueue.shutdown();
    }

    synchronized void onContextClosed(JSContext context) {
        contexts.remove(context);
    }
}
