/*
 * Drives one socket connection with three threads. A receive loop decodes incoming protocols into
 * responseQ, a send loop writes queued requests from requestQ, and a dispatch loop hands each
 * response to the listeners registered for its command. The send and dispatch loops wait on their
 * queue's monitor until addRequest, the receive loop or stop calls notifyAll. startWithConnection
 * leaves receive and send paused, so resumeRev and resumeSend must be called before traffic flows.
 * Notification protocols are acknowledged on a separate single-thread executor.
 */
package com.talrelia.cknetworking.tcp.channel;

import com.talrelia.cknetworking.logger.Logger;
import com.talrelia.cknetworking.protocol.NotificationProtocol;
import com.talrelia.cknetworking.protocol.Protocol;
import com.talrelia.cknetworking.protocol.ProtocolDecoder;
import com.talrelia.cknetworking.protocol.ProtocolFactory;
import com.talrelia.cknetworking.protocol.SequenceProtocol;
import com.talrelia.cknetworking.utils.MappingItemsHolder;
import com.talrelia.cknetworking.utils.Preconditions;

import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChannelDataHandleProxy implements ISocketChannel {
    private final static String TAG = "ChannelDataHandleProxy";

    /**
     * Maps a command string to its listeners; every access here is wrapped in synchronized on this
     * holder.
     */
    private final MappingItemsHolder<String, SocketDataReceiveListener> dataReceiveListeners = new MappingItemsHolder<>();
    /**
     * requestQ holds outgoing protocols until they are written, and responseQ holds decoded ones
     * until they are dispatched. Their monitors are also the wait/notify points for the send and
     * dispatch loops.
     */
    private final ConcurrentLinkedQueue<Protocol> requestQ = new ConcurrentLinkedQueue<>();
    private final ConcurrentLinkedQueue<Protocol> responseQ = new ConcurrentLinkedQueue<>();

    private SocketConnection connection;

    private ReceiveTask receiveTask;
    private Thread receiveThread;

    private SendTask sendTask;
    private Thread sendThread;

    private DispatchTask dispatchTask;
    private Thread dispatchThread;

    private ExecutorService executorService;

    /**
     * Set and cleared only inside the synchronized start and stop. The pause and resume methods do
     * nothing while it is false.
     */
    private volatile boolean isRunning = false;

    @Override
    public void addDataReceiveListener(String command, SocketDataReceiveListener listener) {
        if (command == null || listener == null) {
            return;
        }
        synchronized (dataReceiveListeners) {
            if (!dataReceiveListeners.isContained(command, listener)) {
                dataReceiveListeners.addMapping(command, listener);
            }
        }
    }

    @Override
    public void addRequest(Protocol request) {
        if (request == null) return;
        synchronized (requestQ) {
            // An equal request already waiting is not added twice, so re-adding the same object
            // before it is written leaves one copy in the queue.
            if (!requestQ.contains(request)) {
                requestQ.add(request);
            }
            // Wakes the send loop if it is waiting on an empty queue.
            try {
                requestQ.notifyAll();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Empties both queues and drops every listener mapping; running threads are left as they are.
     */
    public void clear() {
        requestQ.clear();
        responseQ.clear();
        dataReceiveListeners.clear();
    }

    public synchronized void pauseRev() {
        if (!isRunning) return;
        // Pausing takes effect only when the loop next starts an iteration; a read already in
        // progress in parseData carries on.
        receiveTask.pause();
        Logger.d(TAG, "pause rev");
    }

    public synchronized void pauseSend() {
        if (!isRunning) return;
        sendTask.pause();
        Logger.d(TAG, "pause send");
    }

    @Override
    public void removeDataReceiveListener(SocketDataReceiveListener listener) {
        if (listener == null) return;
        synchronized (dataReceiveListeners) {
            dataReceiveListeners.removeMapping(listener);
        }
    }

    @Override
    public void removeDataReceiveListenersByKey(String command) {
        if (command == null) return;
        synchronized (dataReceiveListeners) {
            dataReceiveListeners.removeAllByKey(command);
        }
    }

    @Override
    public boolean removeRequest(Protocol request) {
        boolean result = false;
        if (request == null) return result;
        // No monitor is taken here. The queue is a ConcurrentLinkedQueue, so removal can run while
        // the send loop holds the requestQ monitor during a write.
        if (requestQ.contains(request)) {
            result = requestQ.remove(request);
            if (request instanceof SequenceProtocol) {
                Logger.d(TAG, "remove_data, sequence: " + ((SequenceProtocol) request).getSequence() + " result: " + result);
            }
        }
        return result;
    }

    public synchronized void resumeRev() {
        if (!isRunning) return;
        receiveTask.resume();
        Logger.d(TAG, "resume rev");
    }

    public synchronized void resumeSend() {
        if (!isRunning) return;
        sendTask.resume();
        Logger.d(TAG, "resume send");
    }

    @Override
    public boolean sendRequestSync(Protocol request) throws Exception {
        if (request == null) {
            return false;
        }
        // Returns false without writing when there is no connection or it is not connected; the
        // send loop then leaves the request queued.
        SocketConnection conn = this.connection;
        if (conn != null && conn.isConnected()) {
            if (request instanceof SequenceProtocol) {
                SequenceManager.getInstance().addSeqIfNeed((SequenceProtocol) request);
            }
            try {
                connection.writeData((request.getContentData()));
                return true;
            } catch (Exception e) {
                Logger.e(TAG, "write error", e);
                throw e;
            }
        }
        return false;
    }

    public synchronized void startWithConnection(SocketConnection connection) {
        if (isRunning) return;
        Logger.d(TAG, "start");
        this.connection = Preconditions.checkNotNull(connection, "connection can not be null!");

        // A new ack executor is created on each start, since stop shuts it down and sets it to
        // null.
        executorService = Executors.newSingleThreadExecutor();

        {
            receiveTask = new ReceiveTask();
            // Receive and send start paused: their threads run but block inside LoopRunnable until
            // resumeRev and resumeSend. Only dispatch runs at once.
            receiveTask.pause();

            receiveThread = new Thread(receiveTask, "receiveTask");
            receiveThread.start();
        }

        {
            sendTask = new SendTask();
            sendTask.pause();

            sendThread = new Thread(sendTask, "sendTask");
            sendThread.start();
        }

        {

            dispatchTask = new DispatchTask();
            dispatchThread = new Thread(dispatchTask, "dispatchTask");
            dispatchThread.start();

        }

        isRunning = true;

        notifyRequest();
    }

    public synchronized void stop() {
        if (!isRunning) return;
        Logger.d(TAG, "stop");
        // cancel sets each loop's flag and wakes a thread waiting in LoopRunnable, which then
        // returns without another doLoopTask.
        sendTask.cancel();
        sendTask.resume();
        receiveTask.cancel();
        receiveTask.resume();
        dispatchTask.cancel();

        // A loop waiting on an empty queue's monitor is not woken by cancel, so both queues are
        // notified and the threads interrupted as well.
        notifyRequest();
        notifyResponse();

        sendThread.interrupt();
        receiveThread.interrupt();
        dispatchThread.interrupt();

        executorService.shutdown();
        executorService = null;

        // Queued requests, responses and listeners survive stop; only clear removes them.
        connection = null;
        isRunning = false;
    }

    private void notifyRequest() {
        synchronized (requestQ) {
            try {
                requestQ.notifyAll();
            } catch (Exception e) {
            }
        }

    }

    private void notifyResponse() {
        synchronized (responseQ) {
            try {
                responseQ.notifyAll();
            } catch (Exception e) {
            }
        }
    }

    private void dispatchData(Protocol response) {
        Set<SocketDataReceiveListener> listeners;
        // Listeners run outside the lock: one that stops and removes itself (ChannelRegister) takes its own
        // lock first, and a close on another thread takes them in that order.
        synchronized (dataReceiveListeners) {
            listeners = dataReceiveListeners.getMappedItems(response.getCommand());
        }
        if (listeners != null) {
            for (SocketDataReceiveListener l : listeners) {
                try {
                    l.onDataReceive(response);
                } catch (Exception e) {
                    Logger.d(TAG, "error on dispatch data", e);
                }
            }
        }

    }

    private void sendAck(NotificationProtocol response) {
        executorService.submit(new SendAckTask(response));
    }

    private class ReceiveTask extends LoopRunnable {

        @Override
        protected void doLoopTask() {
            Protocol response = null;
            try {
                Logger.d(TAG, "read receive");
                response = ProtocolDecoder.getInstance().parseData(connection);
                // Each notification is acknowledged on the executor, off this thread, and is still
                // queued for dispatch like any other response.
                if (response instanceof NotificationProtocol) {
                    Logger.d(TAG, "send ack");
                    sendAck((NotificationProtocol) response);
                }
                if (response != null) {
                    Logger.d(TAG, "receive_data type: " + response.getCommand());
                }
            } catch (Exception e) {
                // A read failure pauses the receive loop, which stays paused until resumeRev is
                // called.
                Logger.d(TAG, "read receive error: " + e.getLocalizedMessage());
                response = null;
                pause();
            }
            if (response != null) {
                // Adding and notifying under the monitor the dispatch loop waits on means a
                // response cannot slip in between that loop's empty poll and its wait.
                synchronized (responseQ) {
                    responseQ.add(response);
                    try {
                        responseQ.notifyAll();
                    } catch (Exception e) {
                    }
                }

            }
            try {
                // Sleeps 1 ms between reads. An interrupt from stop is swallowed here, and run
                // checks the cancel flag next.
                Thread.sleep(1);
            } catch (Exception e) {
            }
        }
    }

    private class SendTask extends LoopRunnable {

        @Override
        protected void doLoopTask() {
            // The requestQ monitor stays held through the write, so addRequest callers block until
            // the current write returns.
            synchronized (requestQ) {
                // peek rather than poll: the request is removed only after a successful write. On
                // a false result it stays at the head and is tried again on the next pass; on an
                // exception it stays queued and the loop pauses.
                Protocol request = requestQ.peek();
                if (request == null) {
                    try {
                        requestQ.wait();
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        boolean result = sendRequestSync(request);
                        if (request instanceof SequenceProtocol) {
                            Logger.d(TAG, "send_data, sequence: " + ((SequenceProtocol) request).getSequence());
                        }
                        if (result) {
                            requestQ.remove(request);
                        }
                    } catch (Exception e) {
                        Logger.d(TAG, "send request error: " + e.getLocalizedMessage());
                        pause();
                    }

                }
            }

        }
    }

    private class DispatchTask extends LoopRunnable {

        @Override
        protected void doLoopTask() {
            // Listeners run while this loop holds the responseQ monitor, so the receive loop
            // cannot enqueue until the current dispatch returns.
            synchronized (responseQ) {
                Protocol response = responseQ.poll();
                if (response == null) {
                    try {
                        responseQ.wait();
                    } catch (Exception e) {
                    }
                } else {
                    dispatchData(response);
                }
            }

        }
    }

    /**
     * Writes the ack for one notification directly. If the connection is not ready or the write
     * throws, a newly built ack is queued for the send loop instead.
     */
    private class SendAckTask implements Runnable {
        private NotificationProtocol protocol;

        public SendAckTask(NotificationProtocol protocol) {
            this.protocol = protocol;
        }

        @Override
        public void run() {
            try {
                if (!sendRequestSync(ProtocolFactory.createAckByNotify(protocol))) {
                    addRequest(ProtocolFactory.createAckByNotify(protocol));
                }
            } catch (Exception e) {
                addRequest(ProtocolFactory.createAckByNotify(protocol));
            }
        }
    }

}
