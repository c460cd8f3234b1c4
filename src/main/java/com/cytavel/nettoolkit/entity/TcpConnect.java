package com.cytavel.nettoolkit.entity;

import java.io.Serializable;

/**
 * One TCP connect probe of a host's address: the ip and the probe's result text (e.g. the time).
 */
public class TcpConnect implements Serializable {
    private String ip;
    private String info;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "ip: " + ip + ", info: " + info;
    }
}
