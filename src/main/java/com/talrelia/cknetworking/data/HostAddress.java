package com.talrelia.cknetworking.data;

import android.text.TextUtils;

/**
 * 长连接服务器地址（ip/域名 + 端口）
 */
public final class HostAddress {

    private final String ip;
    private final int port;

    public HostAddress(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    /**
     * 没有主机或端口不在 1..65535 内时视为未设置
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(ip) || port <= 0 || port > 65535;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HostAddress)) return false;
        HostAddress other = (HostAddress) o;
        return port == other.port && TextUtils.equals(ip, other.ip);
    }

    @Override
    public int hashCode() {
        return 31 * (ip == null ? 0 : ip.hashCode()) + port;
    }

    @Override
    public String toString() {
        return ip + ":" + port;
    }
}
