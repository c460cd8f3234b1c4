// Stand-in for the sync SDK's own link connection (mPaaS sync, not served): what the connection
// manager and its tasks ask of a connection.
package com.alipay.mobile.rome.syncsdk.connection.spdy;

import com.alipay.mobile.rome.syncsdk.connection.LinkType;

import java.io.IOException;

public interface LinkConnection {
    void connect2(int connSeq);

    boolean isConnected();

    void disconnect();

    LinkType getType();

    void keepAlive();

    void retryConnect();

    void notifyError(Exception e);

    void send(byte[] data) throws IOException;
}
