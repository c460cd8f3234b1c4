/*
 * Wraps an Android Handler so queued work holds its Runnable and Handler.Callback only through
 * weak references. Every posted Runnable gets a RunnableNode inserted at the head of a
 * lock-guarded doubly linked list rooted at runnableList, and only the node's RunnableWrapper is
 * queued; the list keeps the Runnable alive while the node is linked and this WeakHandler is
 * reachable, and running or removing the wrapper unlinks its node. Messages pass straight through
 * to CallbackHandler, which forwards them to the weakly held callback. Post methods must go
 * through wrapRunnable so removeCallbacks can find the wrapper later.
 */
package com.hello.petplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class WeakHandler {
    /**
     * One ReentrantLock is shared by the sentinel and every node, so all list edits serialize;
     * reentrancy matters because findNode calls detach while already holding it.
     */
    private Lock lock = new ReentrantLock();
    /**
     * Sentinel head whose runnable is null; findNode starts after it, so it is never matched.
     */
    final RunnableNode runnableList = new RunnableNode(lock, null);
    private final CallbackHandler handler;
    /**
     * Held strongly here so the weak reference inside CallbackHandler stays valid for as long as
     * this WeakHandler is reachable.
     */
    @Nullable private final Handler.Callback callback;

    /**
     * Handler() binds to the calling thread's Looper and throws if that thread has none; with no
     * callback, plain messages are dropped.
     */
    public WeakHandler() {
        callback = null;
        handler = new CallbackHandler();
    }

    public WeakHandler(@Nullable Handler.Callback callback) {
        this.callback = callback;
        handler = new CallbackHandler(new WeakReference<>(callback));
    }

    public WeakHandler(@NonNull Looper looper) {
        callback = null;
        handler = new CallbackHandler(looper);
    }

    public WeakHandler(@NonNull Looper looper, @Nullable Handler.Callback callback) {
        this.callback = callback;
        handler = new CallbackHandler(looper, new WeakReference<>(callback));
    }

    /**
     * A null runnable fails before the list is touched; the new node goes to the head and its
     * wrapper is what gets queued.
     */
    private RunnableWrapper wrapRunnable(@NonNull Runnable runnable) {
        Objects.requireNonNull(runnable, "Runnable can't be null");
        RunnableNode node = new RunnableNode(lock, runnable);
        runnableList.insert(node);
        return node.wrapper;
    }

    public final Looper getLooper() {
        return this.handler.getLooper();
    }

    public final void removeMessagesWithToken(int what, Object token) {
        this.handler.removeMessages(what, token);
    }

    public final void removeCallbacksAndMessages(@Nullable Object token) {
        this.handler.removeCallbacksAndMessages(token);
    }

    public final void removeCallbacksWithToken(@NonNull Runnable runnable, @Nullable Object token) {
        RunnableWrapper wrapper = runnableList.findNode(runnable);
        if (wrapper != null) {
            this.handler.removeCallbacks(wrapper, token);
        }
    }

    public final boolean sendEmptyMessage(int what) {
        return this.handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return this.handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendMessage(@NonNull Message msg) {
        return this.handler.sendMessage(msg);
    }

    public final boolean sendMessageDelayed(@NonNull Message msg, long delayMillis) {
        return this.handler.sendMessageDelayed(msg, delayMillis);
    }

    public final boolean post(@NonNull Runnable r) {
        return this.handler.post(wrapRunnable(r));
    }

    public final boolean postAtTime(@NonNull Runnable r, long uptimeMillis) {
        return this.handler.postAtTime(wrapRunnable(r), uptimeMillis);
    }

    public final boolean postAtTimeWithToken(@NonNull Runnable r, Object token, long uptimeMillis) {
        return this.handler.postAtTime(wrapRunnable(r), token, uptimeMillis);
    }

    public final void removeMessages(int what) {
        this.handler.removeMessages(what);
    }

    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return this.handler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    public final boolean hasMessagesWithToken(int what, Object object) {
        return this.handler.hasMessages(what, object);
    }

    public final boolean sendMessageAtFrontOfQueue(@NonNull Message message) {
        return this.handler.sendMessageAtFrontOfQueue(message);
    }

    public boolean sendMessageAtTime(@NonNull Message msg, long uptimeMillis) {
        return this.handler.sendMessageAtTime(msg, uptimeMillis);
    }

    public final boolean postAtFrontOfQueue(@NonNull Runnable r) {
        return this.handler.postAtFrontOfQueue(wrapRunnable(r));
    }

    public final boolean postDelayed(@NonNull Runnable r, long delayMillis) {
        return this.handler.postDelayed(wrapRunnable(r), delayMillis);
    }

    /**
     * Matches by identity. If one runnable was posted twice, findNode returns the most recent
     * node, so only that wrapper is detached and dequeued while the earlier post still runs.
     */
    public final void removeCallbacks(@NonNull Runnable runnable) {
        RunnableWrapper wrapper = runnableList.findNode(runnable);
        if (wrapper != null) {
            this.handler.removeCallbacks(wrapper);
        }
    }

    public final boolean hasMessages(int what) {
        return this.handler.hasMessages(what);
    }


    /**
     * Static, so queued messages reference neither the outer WeakHandler nor, through callbackRef,
     * the callback strongly.
     */
    private static class CallbackHandler extends Handler {
        private final WeakReference<Handler.Callback> callbackRef;

        CallbackHandler() {
            this.callbackRef = null;
        }

        CallbackHandler(@NonNull Looper looper) {
            super(looper);
            callbackRef = null;
        }

        CallbackHandler(@NonNull Looper looper, @Nullable WeakReference<Handler.Callback> callbackRef) {
            super(looper);
            this.callbackRef = callbackRef;
        }

        CallbackHandler(@Nullable WeakReference<Handler.Callback> callbackRef) {
            this.callbackRef = callbackRef;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Messages sent with no callback given, or whose callback was collected, are dropped
            // silently.
            if (callbackRef == null) {
                return;
            }
            final Handler.Callback callback = callbackRef.get();
            if (callback == null) {
                return;
            }
            callback.handleMessage(msg);
        }
    }

    /**
     * Holds only weak references, so the message queue alone keeps neither the Runnable nor its
     * node alive; if either was collected, that part is skipped.
     */
    static class RunnableWrapper implements Runnable {
        // Both fields are NonNull during initialization
        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<RunnableNode> nodeRef;

        RunnableWrapper(WeakReference<Runnable> runnableRef, WeakReference<RunnableNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            // Both are read into strong locals before detaching, so the runnable cannot be
            // collected between unlinking and running it.
            Runnable runnable = runnableRef.get();
            RunnableNode node = nodeRef.get();
            if (node != null) {
                node.detach();
            }
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    static class RunnableNode {
        final Runnable runnable;
        final RunnableWrapper wrapper;
        @Nullable RunnableNode next;
        @Nullable RunnableNode prev;
        Lock lock;

        public RunnableNode(Lock lock, @Nullable Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            this.wrapper = new RunnableWrapper(
                    new WeakReference<>(runnable),
                    new WeakReference<>(this)
            );
        }

        /**
         * Unlinks this node and clears its own links, so a second call does nothing; e.g. with
         * S<->A<->B, detaching A leaves S<->B. Returns the wrapper so callers can dequeue it.
         */
        @NonNull
        public RunnableWrapper detach() {
            lock.lock();
            try {
                // The previous will either be null or will exist in the list
                if (prev != null) {
                    prev.next = next;
                }

                if (next != null) {
                    next.prev = prev;
                }

                prev = null;
                next = null;
                return this.wrapper;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Called on the sentinel: walks next links comparing runnable by ==, detaches the first
         * match and returns its wrapper, or null when none matches, including for null input since
         * no node after the sentinel holds a null runnable.
         */
        @Nullable
        public RunnableWrapper findNode(Runnable runnable) {
            lock.lock();
            try {
                RunnableNode it = next;
                while (it != null) {
                    if (it.runnable == runnable) {
                        return it.detach();
                    }
                    it = it.next;
                }
                return null;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Splices node directly after this one: with S<->A, inserting B gives S<->B<->A, so the
         * newest posts sit first.
         */
        public void insert(@NonNull WeakHandler.RunnableNode node) {
            lock.lock();
            try {
                // Next exists in the list
                if (this.next != null) {
                    this.next.prev = node;
                }

                node.next = this.next;
                this.next = node;
                node.prev = this;
            } finally {
                lock.unlock();
            }
        }
    }
}
