/*
 * Holds the values that InnerUtils.parseDiagnosis cuts out of a plain-text network diagnosis
 * report. Single-line strings cover network type, local IP, gateway, DNS server and DNS
 * resolution. String lists cover TCP connects, ping replies and traceroute hops. Every field is a
 * plain getter/setter pair with no validation, and fields stay null until they are set.
 */
package com.netease.LDNetDiagnoService;

import java.util.List;

public class LDNetDiagnoResult {
    /**
     * Everything after the DNS resolution label up to the end of its line, kept as one unsplit
     * string.
     */
    private String dns_resolution_results;
    private String local_dns;
    private String local_gateway;
    private String local_ip;
    private String networking_type;
    private List<String> ping;
    /**
     * Each entry joins a host with its result line, separated by a semicolon.
     */
    private List<String> tcp_connect;
    private List<String> traceroute;

    public String getDns_resolution_results() {
        return this.dns_resolution_results;
    }

    public String getLocal_dns() {
        return this.local_dns;
    }

    public String getLocal_gateway() {
        return this.local_gateway;
    }

    public String getLocal_ip() {
        return this.local_ip;
    }

    public String getNetworking_type() {
        return this.networking_type;
    }

    public List<String> getPing() {
        return this.ping;
    }

    public List<String> getTcp_connect() {
        return this.tcp_connect;
    }

    public List<String> getTraceroute() {
        return this.traceroute;
    }

    public void setDns_resolution_results(String dns_resolution_results) {
        this.dns_resolution_results = dns_resolution_results;
    }

    public void setLocal_dns(String local_dns) {
        this.local_dns = local_dns;
    }

    public void setLocal_gateway(String local_gateway) {
        this.local_gateway = local_gateway;
    }

    public void setLocal_ip(String local_ip) {
        this.local_ip = local_ip;
    }

    public void setNetworking_type(String networking_type) {
        this.networking_type = networking_type;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * here.
     */
    public void setPing(List<String> list) {
        this.ping = list;
    }

    public void setTcp_connect(List<String> list) {
        this.tcp_connect = list;
    }

    public void setTraceroute(List<String> list) {
        this.traceroute = list;
    }
}
