package com.cytavel.nettoolkit.entity;

import java.io.Serializable;

/**
 * One resolved address of a host name (nslookup result).
 */
public class DnsLookup implements Serializable {
    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return "name: " + name + ", address: " + address;
    }
}
