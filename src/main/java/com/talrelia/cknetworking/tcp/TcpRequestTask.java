/*
 * Runs one request over a shared socket channel as a single-shot task. enqueue registers the task
 * as a data, connection and channel-state listener, queues the request and arms a timeout
 * watchdog. A response is matched by service code and sequence number. A timeout or connection
 * error resends the request until maxRetryCount is used up, then fails. success, failed and cancel
 * each report to the callback and call finish, which unregisters everything. The isFinished flag,
 * checked inside these synchronized methods, stops a later one from reporting once finish has run.
 */
package com.talrelia.cknetworking.tcp;

import com.talrelia.cknetworking.executor.GTaskScheduleThread;
import com.talrelia.cknetworking.logger.Logger;
import com.talrelia.cknetworking.protocol.Protocol;
import com.talrelia.cknetworking.protocol.ProtocolFactory;
import com.talrelia.cknetworking.protocol.RequestProtocol;
import com.talrelia.cknetworking.protocol.ResponseProtocol;
import com.talrelia.cknetworking.tcp.channel.ChannelStateListener;
import com.talrelia.cknetworking.tcp.channel.ConnectionStateListener;
import com.talrelia.cknetworking.tcp.channel.SocketChannelManager;
import com.talrelia.cknetworking.tcp.channel.SocketDataReceiveListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TcpRequestTask implements IRequestTask, ChannelStateListener, ConnectionStateListener, SocketDataReceiveListener {
    private static final String TAG = "TcpRequestTask";
    /**
     * Negative codes passed to onFailed; -2 and -3 share the message "network failed!" in
     * getErrorMsg.
     */
    public static final int ERROR_TIMEOUT = -1;
    public static final int ERROR_NETWORK_ERROR = -2;
    public static final int ERROR_NETWORK_CLOSE = -3;

    private IRequestTask.RequestTaskCallback callback;
    private final RequestProtocol request;
    private final SocketChannelManager channel;
    /**
     * These volatile flags are read from the watchdog, channel-listener and caller threads;
     * isFinished is set only in finish.
     */
    private volatile boolean isFinished = false;
    private volatile boolean isCanceled = false;
    private volatile int retryCount = 0;
    private long timeout;
    private int maxRetryCount;
    /**
     * Every watchdog armed by the first send and by each retry is kept here, so finish can cancel
     * any still pending.
     */
    private List<ScheduledFuture> scheduledFutures = new ArrayList<>();

    public TcpRequestTask(SocketChannelManager channel, String serviceCode, String data, long timeout, int maxRetryCount) {
        this.channel = channel;
        this.timeout = timeout;
        this.maxRetryCount = maxRetryCount;
        request = ProtocolFactory.createRequest(serviceCode, data);
    }

    @Override
    public void onDataReceive(Protocol protocol) {
        if (protocol instanceof ResponseProtocol) {
            ResponseProtocol response = (ResponseProtocol) protocol;
            // Both service code and sequence must match, so responses meant for other requests on
            // the same command are ignored. A response code of 0 is reported as onSuccess(true),
            // any other code as onSuccess(false).
            if (response.getServiceCode().equals(request.getServiceCode()) && response.getSequence() == request.getSequence()) {
                Logger.d(TAG, "data receive seq: " + request.getSequence());
                if (!isFinished) {
                    success(response.getResponseCode() == 0, response.getBody());
                }
            }
        }
    }

    @Override
    public void enqueue(RequestTaskCallback callback) {
        this.callback = callback;
        // With no network the callback fails at once and nothing is registered or queued, so there
        // is nothing for finish to undo.
        if (!channel.isNetworkConnect()) {
            Logger.d(TAG, "network is not work!");
            callback.onFailed(ERROR_NETWORK_CLOSE, getErrorMsg(ERROR_NETWORK_CLOSE));
            return;
        }
        // Listeners are registered before the request is queued, so a response cannot be
        // dispatched before the task is listening.
        channel.addDataReceiveListener("0002", this);
        channel.addConnectionListener(this);
        channel.addChannelStateListener(this);
        sendRequest();
    }

    @Override
    public synchronized void cancel() {
        // Makes a second cancel, or a cancel after success or failure, a no-op, so onCancel is not
        // reported on top of another result.
        if (isCanceled || isFinished)
            return;
        Logger.d(TAG, "cancel seq: " + request.getSequence());
        isCanceled = true;
        if (callback != null)
            callback.onCancel();
        finish();
    }

    private String getErrorMsg(int code) {
        String msg;
        switch (code) {
            case ERROR_NETWORK_CLOSE:
            case ERROR_NETWORK_ERROR:
                msg = "network failed!";
                break;
            case ERROR_TIMEOUT:
                msg = "timeout";
                break;
            default:
                msg = "unknow error";
        }
        return msg;
    }

    private void sendRequest() {
        channel.addRequest(request);
        // Each send, including each retry, arms its own watchdog for the full timeout.
        addWatchDog();
    }

    private void addWatchDog() {
        Logger.d(TAG, "add watch dog seq: " + request.getSequence());
        ScheduledFuture future = GTaskScheduleThread.getInstance().getWatchDog().schedule(new Runnable() {
            @Override
            public void run() {
                timeoutAction();
            }
        }, timeout, TimeUnit.MILLISECONDS);
        scheduledFutures.add(future);
    }

    private void removeWatchDog() {
        // Cancels only timers still pending; the list itself is kept, and fired or already
        // cancelled futures are skipped.
        for (ScheduledFuture future : scheduledFutures) {
            if (!future.isDone() && !future.isCancelled())
                future.cancel(true);
        }
    }

    private void timeoutAction() {
        if (isFinished)
            return;
        // Example: with timeout 10000 and maxRetryCount 2, the request is sent at 0 s and resent
        // at 10 s and 20 s. If no response has matched, ERROR_TIMEOUT is reported at about 30 s.
        if (!retry()) {
            Logger.d(TAG, "timeout seq: " + request.getSequence());
            failed(ERROR_TIMEOUT);
        }
    }

    private boolean retry() {
        if (retryCount < maxRetryCount) {
            // retryCount is raised after postRequest, which sends nothing once the task is
            // finished but still uses up a retry.
            postRequest();
            retryCount++;
            Logger.d(TAG, "retry to send request: " + retryCount + " seq: " + request.getSequence());
            return true;
        }
        return false;
    }

    private void postRequest() {
        if (!isFinished) {
            Logger.d(TAG, "post request seq: " + request.getSequence());
            sendRequest();
        }
    }

    private synchronized void success(boolean isSuccess, String msg) {
        if (isFinished)
            return;
        Logger.d(TAG, "success seq: " + request.getSequence());
        // The callback runs while this task's monitor is held, so a cancel from another thread
        // waits until it returns.
        callback.onSuccess(isSuccess, msg);
        finish();
    }

    private synchronized void failed(int code) {
        if (isFinished)
            return;
        Logger.d(TAG, "failed seq: " + request.getSequence());
        callback.onFailed(code, getErrorMsg(code));
        finish();
    }

    /**
     * Not synchronized itself, but called only from cancel, success and failed, which all hold
     * this task's monitor.
     */
    private void finish() {
        if (isFinished) {
            return;
        }
        Logger.d(TAG, "finish seq: " + request.getSequence());
        isFinished = true;
        // Takes the request out of the channel queue so an unsent copy is not written after the
        // task ends, then detaches all three listeners and stops the timers.
        channel.removeRequest(request);
        channel.removeDataReceiveListener(this);
        channel.removeConnectionListener(this);
        channel.removeChannelStateListener(this);
        removeWatchDog();

    }

    @Override
    public void onChannelStateChange(String state) {
        // Closing the channel manager ends the task through cancel, so the caller sees onCancel
        // rather than a failure.
        if ("channel_manager_close".equals(state)) {
            cancel();
        }
    }

    @Override
    public void onConnectionStateChange(String state) {
        // A connection error cancels the running timers and takes the timeout path right away. A
        // remaining retry is sent immediately; otherwise the task fails with ERROR_TIMEOUT.
        if ("socket_connect_err".equals(state)) {
            Logger.d(TAG, "connection error");
            removeWatchDog();
            timeoutAction();
        }
    }
}
