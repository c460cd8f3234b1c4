// Stand-in for the mobilegeocoding POI (not served): a named place near the asked point.
package com.alipay.mobilegeocoding.rpc.geo.resp;

public final class POIPB {
    public String id;
    public String name;
    public String type;
    public String tel;
    public String address;
    public String businessArea;
    public String direction;
    public Double distance;
    public Double latitude;
    public Double longitude;
}
