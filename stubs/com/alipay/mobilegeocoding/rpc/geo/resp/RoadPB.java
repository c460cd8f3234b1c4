// Stand-in for the mobilegeocoding road (not served): a road near the asked point.
package com.alipay.mobilegeocoding.rpc.geo.resp;

public final class RoadPB {
    public String id;
    public String name;
    public String direction;
    public Double distance;
    public Double latitude;
    public Double longitude;
}
