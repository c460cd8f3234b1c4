/*
 * Turns uplink work into numbered actions that run on the shared send executor, either at once or
 * after a delay, and sends each action to the matching method of one SyncUplinkHandler. Each
 * action travels in a pooled SyncUplinkRunnable that carries the action code, an int argument and
 * an object payload. The runnable calls the handler and then returns itself to a static free list
 * that every helper shares. All public post variants go through one private postDelay, which fills
 * any missing argument with 0, null or no delay.
 */
package com.alipay.mobile.rome.syncservice.up;

import com.alipay.mobile.rome.syncsdk.executor.MessageRunnable;
import com.alipay.mobile.rome.syncsdk.executor.SyncExecutors;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.sync.model.SyncItem;

import java.util.List;

class SyncUplinkExecutorHelper {
    private final SyncUplinkHandler mHandler;

    SyncUplinkExecutorHelper(SyncUplinkHandler handler) {
        this.mHandler = handler;
    }

    /**
     * Takes a runnable from the pool rather than allocating one each time; a delay of 0 schedules
     * it to run right away.
     */
    private void postDelay(int what, Object obj, int arg1, long millis) {
        SyncExecutors.getImpl().getSendExecutor().scheduleDelayCommand(
                SyncUplinkRunnable.obtain(mHandler, what, obj, arg1), millis);
    }

    void post(int what) {
        postDelay(what, null, 0, 0);
    }

    void post(int what, Object obj) {
        postDelay(what, obj, 0, 0);
    }

    void post(int what, Object obj, int arg1) {
        postDelay(what, obj, arg1, 0);
    }

    void postDelay(int what, Object obj, long millis) {
        postDelay(what, obj, 0, millis);
    }

    /**
     * Builds a runnable with the same action and payload, with arg1 fixed at 0, to name the
     * scheduled command to cancel; the send executor decides which queued command counts as a
     * match.
     */
    void remove(int what, Object obj) {
        SyncExecutors.getImpl().getSendExecutor().cancelDelayCommand(
                SyncUplinkRunnable.obtain(mHandler, what, obj, 0));
    }

    static class SyncUplinkRunnable extends MessageRunnable {

        private SyncUplinkHandler handler;

        private SyncUplinkRunnable next;

        SyncUplinkRunnable(SyncUplinkHandler handler, int what, Object obj, int arg1) {
            super(what, obj, arg1);

            this.handler = handler;
        }

        /**
         * The finally block returns the runnable to the pool even when the handler throws.
         */
        @Override
        public void run() {
            try {
                handle(action, arg1, obj);
            } finally {
                recycle();
            }
        }

        private void handle(int action, int arg1, Object obj) {
            switch (action) {
                // send the wrapped uplink message right away
                case 10: {
                    // A null wrapper is ignored, so nothing is sent.
                    SyncUpInfoWrapper syncUpInfoWrapper = (SyncUpInfoWrapper) obj;
                    if (syncUpInfoWrapper != null) {
                        handler.sendSyncUplinkMsg
                                (syncUpInfoWrapper.syncUpMessage, syncUpInfoWrapper.callbackType, syncUpInfoWrapper.syncUpResp);
                    }
                }
                break;
                case 0:
                    LogUtils.d("SyncUplinkHandler", "SEND_SYNC_UPLINK_DELAYED");
                    handler.doSendUplinkMsg((SyncItem) obj);
                    break;
                // scan pending uplink messages
                case 2:
                    handler.doScanAndParse();
                    break;
                case 3:
                    LogUtils.d("SyncUplinkHandler", "RECV_SYNC_UPLINK_ACK");
                    handler.onSyncUplinkAckReceived(arg1, (List<SyncItem>) obj);
                    break;
                case 1:
                    LogUtils.d("SyncUplinkHandler", "SYNC_UPLINK_EXPIRED");
                    handler.onSyncUplinkExpired((SyncItem) obj);
                    break;
                // retry sending by sequence key
                case 4:
                    handler.retrySendSyncUplinkMsg((SyncUplinkHandler.SequenceKey) obj);
                    break;
                // scan and dispatch for the given key
                case 6:
                    handler.doScanAndDispatch((String) obj);
                    break;
                case 5:
                    LogUtils.d("SyncUplinkHandler", "CANCEL_SYNC_UPLINK");
                    handler.onSyncUplinkCancelled((SyncItem) obj);
                    break;
                default:
                    break;
            }
        }

        /**
         * Caps the free list so that bursts of work cannot keep more than 50 idle runnables alive;
         * any extra one is left for garbage collection.
         */
        private static final int MAX_POOL_SIZE = 50;

        private static SyncUplinkRunnable sPool;
        private static int sPoolSize;

        private static final Object sPoolSync = new Object();

        /**
         * Pops the head of the singly linked free list under the lock and clears its next link so
         * it no longer holds the rest of the chain. When the list is empty it allocates a new
         * runnable outside the lock.
         */
        static SyncUplinkRunnable obtain(SyncUplinkHandler handler, int what, Object obj, int arg1) {
            synchronized (sPoolSync) {
                if (sPool != null) {
                    SyncUplinkRunnable runnable = sPool;
                    sPool = sPool.next;
                    runnable.next = null;

                    runnable.handler = handler;
                    runnable.action = what;
                    runnable.obj = obj;
                    runnable.arg1 = arg1;

                    sPoolSize--;
                    return runnable;
                }
            }

            return new SyncUplinkRunnable(handler, what, obj, arg1);
        }

        /**
         * Clears action, arg1 and obj before pooling so that an idle runnable does not hold on to
         * its last payload.
         */
        private void recycle() {
            action = 0;
            arg1 = 0;
            obj = null;

            synchronized (sPoolSync) {
                if (sPoolSize < MAX_POOL_SIZE) {
                    next = sPool;
                    sPool = this;
                    sPoolSize++;
                }
            }
        }

    }
}
