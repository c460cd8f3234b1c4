/*
 * Owns one plain java.net.Socket and a string state ("socket_connecting", "socket_connected",
 * "socket_connect_err", "socket_connect_closeing", "socket_connect_close"), and announces every
 * change to its listeners through an AsyncDispatcher. connect, disconnect, reconnect and writeData
 * are synchronized on the instance; readData is not, so a read blocked in the socket does not hold
 * the lock that writers and disconnect need. Read and write failures move the state to
 * "socket_connect_err" through changeStateOnError, and the listening channel manager turns that
 * into a reconnect.
 */
package com.talrelia.cknetworking.tcp.channel;

import com.talrelia.cknetworking.logger.Logger;
import com.talrelia.cknetworking.utils.AsyncDispatcher;
import com.talrelia.cknetworking.utils.ByteUtil;

import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.SocketFactory;

public final class SocketConnection implements ISocketConnection {

    private static final String TAG = "SocketConnection";
    /**
     * 10 * 1024 * 1024 = 10485760 bytes.
     */
    private static final int MAX_BODY_LENGTH = 10 * 1024 * 1024;
    /**
     * Connect timeout in milliseconds.
     */
    private static final int CONNECT_TIMEOUT = 5 * 1000;

    private String host;
    private int hostPort;
    private final List<ConnectionStateListener> listeners = Collections.synchronizedList(new ArrayList<ConnectionStateListener>());
    /**
     * Starting closed lets the first connect() go ahead and makes an early disconnect() a no-op.
     */
    private String connectionState = "socket_connect_close";
    private Socket socket;

    private AsyncDispatcher<String, ConnectionStateListener> listenersDispatcher
            = new AsyncDispatcher<String, ConnectionStateListener>("socket_connection") {
        @Override
        protected void doDispatch(ConnectionStateListener connectionStateListener, String s) {
            try {
                connectionStateListener.onConnectionStateChange(s);
            } catch (Exception e) {
                Logger.d(TAG, "error on socket connection state change", e);
            }
        }
    };

    private void changeState(String state) {
        this.connectionState = state;
        Logger.d(TAG, "change connection state: " + state);
        synchronized (listeners) {
            for (ConnectionStateListener listener : listeners) {
                listenersDispatcher.dispatch(listener, state);
            }
        }
    }

    /**
     * Reports an error only from "socket_connected" or "socket_connect_err". While closing, a read
     * that fails because disconnect() shut the input is therefore not reported, and an error
     * during connect is left for connect() itself to report.
     */
    private void changeStateOnError() {
        if ("socket_connect_closeing".equals(connectionState)
                || "socket_connect_close".equals(connectionState)
                || "socket_connecting".equals(connectionState)) {
            return;
        }
        changeState("socket_connect_err");
    }

    /**
     * Both checks read connectionState: a socket that has been created but is not in
     * "socket_connected" is refused.
     */
    private void checkConnectState() throws IllegalStateException {
        if (socket == null || !isConnected())
            throw new IllegalStateException("socket is not connected!");
    }

    public void addConnectionListener(ConnectionStateListener connectionStateListener) {
        addConnectionListener(connectionStateListener, false);
    }

    public void addConnectionListener(ConnectionStateListener connectionStateListener,
                                      boolean immediate) {
        if (connectionStateListener == null) {
            return;
        }
        synchronized (listeners) {
            if (!listeners.contains(connectionStateListener)) {
                listeners.add(connectionStateListener);
            }
        }
        if (immediate) {
            listenersDispatcher.dispatch(connectionStateListener, getConnectionState());
        }
    }

    /**
     * For example, 10485760 returns false and raises the error state, while 10485759 returns true.
     */
    public boolean checkReadLengthAvailable(long length) {
        if (length >= MAX_BODY_LENGTH) {
            Logger.e(TAG, "Tcp body length is more than 10m!!");
            changeStateOnError();
            return false;
        }
        return true;
    }

    public void clearConnectionListener() {
        listeners.clear();
    }

    @Override
    public synchronized void connect() {
        // Repeated calls while connecting or connected are ignored.
        if ("socket_connecting".equals(connectionState) || "socket_connected".equals(connectionState)) {
            return;
        }

        changeState("socket_connecting");
        try {
            Logger.d(TAG, "connect begin");
            // Blocks the calling thread for up to CONNECT_TIMEOUT; on failure the state becomes
            // "socket_connect_err".
            socket = SocketFactory.getDefault().createSocket();
            socket.connect(new InetSocketAddress(host, hostPort), CONNECT_TIMEOUT);
            Logger.d(TAG, "connect success");
        } catch (Exception e) {
            Logger.e(TAG, "connect error", e);
            changeState("socket_connect_err");
            return;
        }
        changeState("socket_connected");
    }

    @Override
    public synchronized void disconnect() {
        // Only a connected or failed socket is torn down; in other states, including
        // "socket_connecting", the call changes nothing.
        if (!"socket_connected".equals(connectionState) && !"socket_connect_err".equals(connectionState)) {
            return;
        }
        // Set first, so reads that fail during the teardown are kept quiet by changeStateOnError.
        changeState("socket_connect_closeing");
        if (socket != null) {
            Logger.d(TAG, "disconnect begin");
            try {
                // Each step has its own try, so one failing step does not skip the remaining ones.
                socket.shutdownOutput();
            } catch (Exception e) {
            }
            try {
                socket.shutdownInput();
            } catch (Exception e) {
            }
            try {
                socket.getOutputStream().close();
            } catch (Exception e) {
            }
            try {
                socket.getInputStream().close();
            } catch (Exception e) {
            }
            try {
                socket.close();
                // Cleared only when close() succeeds.
                socket = null;
                Logger.d(TAG, "disconnect success");
            } catch (IOException e) {
                Logger.e(TAG, "disconnect error" + e.getLocalizedMessage());
            }
        }

        // "socket_connect_close" is announced even if close() threw.
        changeState("socket_connect_close");
    }

    public String getConnectionState() {
        return connectionState;
    }

    public boolean isClose() {
        String state = getConnectionState();
        // A failed socket counts as closed, so addRequest retries in both cases.
        return "socket_connect_close".equals(state) || "socket_connect_err".equals(state);
    }

    public boolean isConnected() {
        return "socket_connected".equals(connectionState);
    }

    public boolean isConnecting() {
        return "socket_connecting".equals(connectionState);
    }

    @Override
    public int readData(byte[] buffer, int offset, int length) throws Exception {
        Logger.d(TAG, "read data begin");
        try {
            checkConnectState();
            // The read blocks without the instance lock; a count of -1 is turned into an
            // EOFException so it takes the error path.
            int count = socket.getInputStream().read(buffer, offset, length);
            if (count == -1) {
                // the server closed the connection: an error, so the channel reconnects
                throw new EOFException("socket closed by peer");
            }
            return count;
        } catch (IOException e) {
            Logger.e(TAG, "read data error " + e.getLocalizedMessage());
            // Sets the error state and rethrows for the caller.
            changeStateOnError();
            throw e;
        } catch (Exception e) {
            Logger.e(TAG, "read data error " + e.getLocalizedMessage());
            changeStateOnError();
            throw e;
        }
    }

    public synchronized void reconnect() {
        Logger.d(TAG, "connection reconnect");
        // From "socket_connect_close", disconnect() does nothing and connect() proceeds; from
        // "socket_connecting", both calls return without doing anything.
        disconnect();
        connect();
    }

    public void removeConnectionListener(ConnectionStateListener connectionStateListener) {
        synchronized (listeners) {
            if (listeners.contains(connectionStateListener)) {
                listeners.remove(connectionStateListener);
            }
        }
    }

    public SocketConnection setHost(String host) {
        this.host = host;
        return this;
    }

    public SocketConnection setHostPort(int hostPort) {
        this.hostPort = hostPort;
        return this;
    }

    @Override
    public synchronized void writeData(byte[] data) throws Exception {
        Logger.d(TAG, "write begin");
        try {
            checkConnectState();
            // length header followed by the body
            byte[] header = ByteUtil.longToBytes(data.length);
            socket.getOutputStream().write(header);
            socket.getOutputStream().write(data);
            socket.getOutputStream().flush();
            Logger.d(TAG, "write end " + true);
        } catch (IOException e) {
            Logger.e(TAG, "write error " + e.getLocalizedMessage());
            changeStateOnError();
            throw e;
        } catch (Exception e) {
            Logger.e(TAG, "write error " + e.getLocalizedMessage());
            changeStateOnError();
            throw e;
        }
    }
}
