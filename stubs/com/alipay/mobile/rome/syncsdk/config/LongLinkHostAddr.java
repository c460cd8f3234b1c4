// Stand-in for the sync SDK's server address (mPaaS sync, not served): host, port and whether the
// SDK's own link uses SSL, plus the server verify info, as the init info sets them.
package com.alipay.mobile.rome.syncsdk.config;

public final class LongLinkHostAddr {
    private static final LongLinkHostAddr INSTANCE = new LongLinkHostAddr();

    private volatile String host;
    private volatile int port;
    private volatile boolean ssl;
    private volatile String verifyInfo;

    public static LongLinkHostAddr getInstance() {
        return INSTANCE;
    }

    public synchronized void setLongLinkAddr(String host, int port, boolean ssl) {
        this.host = host;
        this.port = port;
        this.ssl = ssl;
    }

    public void setVerifyInfo(String verifyInfo) {
        this.verifyInfo = verifyInfo;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public boolean isSsl() {
        return ssl;
    }

    public String getVerifyInfo() {
        return verifyInfo;
    }
}
