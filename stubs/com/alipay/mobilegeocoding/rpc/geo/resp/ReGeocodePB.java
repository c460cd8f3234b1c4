// Stand-in for the mobilegeocoding address parts (not served): country down to town, with their
// administrative codes where known.
package com.alipay.mobilegeocoding.rpc.geo.resp;

public final class ReGeocodePB {
    public String country;
    public String countryAdcode;
    public String province;
    public String provinceAdcode;
    public String provinceSimpleName;
    public String city;
    public String cityAdcode;
    public String citySimpleName;
    public String county;
    public String countyAdcode;
    public String town;
    public String townAdcode;
    public Boolean chineseMainLand;
    public Boolean china;

    @Override
    public String toString() {
        return "ReGeocodePB{country=" + country + ", province=" + province + ", city=" + city
                + ", county=" + county + ", town=" + town + "}";
    }
}
