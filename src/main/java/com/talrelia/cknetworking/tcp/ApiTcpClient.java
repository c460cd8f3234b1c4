/*
 * Hands out TcpRequestTask objects bound to one SocketChannelManager, filling in the client's
 * default timeout (10 s) and retry count (0, meaning no resend) where the caller gives none. The
 * values are passed into each task when it is created, so setTimeout and setMaxRetryCount only
 * affect requests created afterwards.
 */
package com.talrelia.cknetworking.tcp;

import com.talrelia.cknetworking.tcp.channel.SocketChannelManager;

public class ApiTcpClient {
    private static final int DEFAULT_TIMEOUT = 10 * 1000;
    private static final int DEFAULT_MAX_RETRY_COUNT = 0;
    private final SocketChannelManager channel;
    private long mTimeout = DEFAULT_TIMEOUT;
    private int mMaxRetryCount = DEFAULT_MAX_RETRY_COUNT;

    public ApiTcpClient(SocketChannelManager channel) {
        this.channel = channel;
    }

    public IRequestTask createRequest(String serviceCode, String data) {
        return new TcpRequestTask(channel, serviceCode, data, mTimeout, mMaxRetryCount);
    }

    /**
     * Java overload resolution sends an int third argument here, while a long such as 5000L
     * selects the timeout overload below.
     */
    public IRequestTask createRequest(String serviceCode, String data, int maxRetryCount) {
        return new TcpRequestTask(channel, serviceCode, data, mTimeout, maxRetryCount);
    }

    public IRequestTask createRequest(String serviceCode, String data, long timeout) {
        return new TcpRequestTask(channel, serviceCode, data, timeout, mMaxRetryCount);
    }

    /**
     * Only this overload treats zero as "use the client default" for both values. For example,
     * timeout 0 with retry 3 gives a task with the current mTimeout and 3 retries.
     */
    public IRequestTask createRequest(String serviceCode, String data, long timeout, int maxRetryCount) {
        timeout = (timeout == 0) ? mTimeout : timeout;

        maxRetryCount = (maxRetryCount == 0) ? mMaxRetryCount : maxRetryCount;

        return new TcpRequestTask(channel, serviceCode, data, timeout, maxRetryCount);
    }


    public SocketChannelManager getChannel() {
        return channel;
    }

    public void setMaxRetryCount(int maxRetryCount) {
        mMaxRetryCount = maxRetryCount;
    }

    public void setTimeout(long timeout) {
        mTimeout = timeout;
    }
}
