// Stand-in for the mobilegeocoding road crossing (not served): two crossing roads near the asked point.
package com.alipay.mobilegeocoding.rpc.geo.resp;

public final class RoadInterPB {
    public String direction;
    public Double distance;
    public String firstId;
    public String firstName;
    public String secondId;
    public String secondName;
    public Double latitude;
    public Double longitude;
}
