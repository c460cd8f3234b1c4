// Stand-in for the mobilegeocoding reverse-geocode request (not served): the point and the detail
// level asked for. Its server can't be had here, so it never goes on the wire (GeocodeService).
package com.alipay.mobilegeocoding.rpc.geo.req;

public final class ReGeocodeRequestPB {
    public Integer areaLevel;
    public Double latitude;
    public Double longitude;
}
