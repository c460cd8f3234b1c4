/*
 * Serializable data holder for one network diagnostic report, filled through setters and read back
 * through getters, with no logic beyond storing values. It groups app and device identity, carrier
 * codes, local addresses, a DNS lookup of a remote domain, TCP connect results, ping and
 * traceroute lines, and public IP details held in an OutIp. Getters and setters pass references
 * straight through, so the lists and the OutIp are shared with whoever set or reads them. toString
 * turns the whole report into one brace-delimited line of "key: value" pairs.
 */
package com.cytavel.nettoolkit.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * renaming a field makes earlier serialized copies unreadable. Every object the fields hold must
 * be serializable when written, including the List implementations and each TcpConnect, or
 * serialization throws NotSerializableException.
 */
public class NetDiagnose implements Serializable {
    /**
     * Snake_case names match the keys that toString prints, so a renamed field should keep its
     * printed label in step.
     */
    private String application_code;
    private String application_name;
    private String application_version;
    private String user_id;
    private String machine_type;
    private String system_version;
    private String machine_id;


    /**
     * Carrier and local network values are kept as plain strings, with no format checked or
     * enforced.
     */
    private String iso_country_code;
    private String mobile_country_code;
    private String mobile_network_code;
    private String operator;
    private String networking_type;
    private String local_ip;
    private String local_gateway;
    private String local_dns;

    /**
     * The DNS answer for remote_domain is held as one string, not as a list of addresses.
     */
    private String remote_domain;
    private String dns_resolution_results;

    /**
     * NetToolkitUtils.parseTcpConnects builds lists of this type from "ip;info" strings.
     */
    private List<TcpConnect> tcp_connect;

    /**
     * Ping and traceroute output are kept line by line as raw text, and nothing here parses them.
     */
    private List<String> ping;
    private List<String> traceroute;

    /**
     * NetToolkitUtils.parseOutIp produces this type, and after a partial parse some of its fields
     * may be null.
     */
    private OutIp outipdata;

    public String getApplication_code() {
        return application_code;
    }

    public String getApplication_name() {
        return application_name;
    }

    public String getApplication_version() {
        return application_version;
    }

    public String getDns_resolution_results() {
        return dns_resolution_results;
    }

    public String getIso_country_code() {
        return iso_country_code;
    }

    public String getLocal_dns() {
        return local_dns;
    }

    public String getLocal_gateway() {
        return local_gateway;
    }

    public String getLocal_ip() {
        return local_ip;
    }

    public String getMachine_id() {
        return machine_id;
    }

    public String getMachine_type() {
        return machine_type;
    }

    public String getMobile_country_code() {
        return mobile_country_code;
    }

    public String getMobile_network_code() {
        return mobile_network_code;
    }

    public String getNetworking_type() {
        return networking_type;
    }

    public String getOperator() {
        return operator;
    }

    public OutIp getOutipdata() {
        return outipdata;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this report.
     */
    public List<String> getPing() {
        return ping;
    }

    public String getRemote_domain() {
        return remote_domain;
    }

    public String getSystem_version() {
        return system_version;
    }

    public List<TcpConnect> getTcp_connect() {
        return tcp_connect;
    }

    public List<String> getTraceroute() {
        return traceroute;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setApplication_code(String application_code) {
        this.application_code = application_code;
    }

    public void setApplication_name(String application_name) {
        this.application_name = application_name;
    }

    public void setApplication_version(String application_version) {
        this.application_version = application_version;
    }

    public void setDns_resolution_results(String dns_resolution_results) {
        this.dns_resolution_results = dns_resolution_results;
    }

    public void setIso_country_code(String iso_country_code) {
        this.iso_country_code = iso_country_code;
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

    public void setMachine_id(String machine_id) {
        this.machine_id = machine_id;
    }

    public void setMachine_type(String machine_type) {
        this.machine_type = machine_type;
    }

    public void setMobile_country_code(String mobile_country_code) {
        this.mobile_country_code = mobile_country_code;
    }

    public void setMobile_network_code(String mobile_network_code) {
        this.mobile_network_code = mobile_network_code;
    }

    public void setNetworking_type(String networking_type) {
        this.networking_type = networking_type;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOutipdata(OutIp outipdata) {
        this.outipdata = outipdata;
    }

    /**
     * Stores the caller's list without copying, so later edits to that list show up here and in
     * toString.
     */
    public void setPing(List<String> ping) {
        this.ping = ping;
    }

    public void setRemote_domain(String remote_domain) {
        this.remote_domain = remote_domain;
    }

    public void setSystem_version(String system_version) {
        this.system_version = system_version;
    }

    public void setTcp_connect(List<TcpConnect> tcp_connect) {
        this.tcp_connect = tcp_connect;
    }

    public void setTraceroute(List<String> traceroute) {
        this.traceroute = traceroute;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Null fields print as "null", and nested values use their own toString, so outipdata appears
     * as a braced OutIp block. The order differs from the field declarations: operator and
     * outipdata come before the local network fields.
     */
    @Override
    public String toString() {
        return "{ " +
                "application_code: " + application_code +
                ", application_name: " + application_name +
                ", application_version: " + application_version +
                ", user_id: " + user_id +
                ", machine_type: " + machine_type +
                ", system_version: " + system_version +
                ", machine_id: " + machine_id +
                ", operator: " + operator +
                ", iso_country_code: " + iso_country_code +
                ", mobile_country_code: " + mobile_country_code +
                ", mobile_network_code: " + mobile_network_code +
                ", outipdata: " + outipdata +
                ", networking_type: " + networking_type +
                ", local_ip: " + local_ip +
                ", local_gateway: " + local_gateway +
                ", local_dns: " + local_dns +
                ", remote_domain: " + remote_domain +
                ", dns_resolution_results: " + dns_resolution_results +
                ", tcp_connect: " + tcp_connect +
                ", ping: " + ping +
                ", traceroute: " + traceroute +
                " }";
    }
}
