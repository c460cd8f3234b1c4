/*
 * Serializable holder for the public IP address and its location and ISP, read from JSON by
 * NetToolkitUtils.parseOutIp. Capitalized field names match the JSON keys that parser reads.
 * toString gives a short braced summary with lowercase labels.
 */
package com.cytavel.nettoolkit.entity;

import java.io.Serializable;

public class OutIp implements Serializable {
    private String City;
    private String Country;
    private String ip;
    private String ISP;
    private String Province;
    private String Region;

    public String getCity() {
        return City;
    }

    public String getCountry() {
        return Country;
    }

    public String getIp() {
        return ip;
    }

    /**
     * Reads and writes the ISP field despite the camel-case accessor name.
     */
    public String getIsp() {
        return ISP;
    }

    public String getProvince() {
        return Province;
    }

    public String getRegion() {
        return Region;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIsp(String isp) {
        ISP = isp;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public void setRegion(String region) {
        Region = region;
    }

    @Override
    public String toString() {
        // Lists ip first and then goes from broad to narrow place: country, region, province,
        // city.
        return "{ ip: " + ip +
                ", country: " + Country +
                ", region: " + Region +
                ", province: " + Province +
                ", city: " + City +
                ", isp: " + ISP +
                " }";
    }
}
