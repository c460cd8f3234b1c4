// Stand-in for the mobilegeocoding reverse-geocode answer (not served): status (0 = failed), the
// address parts, the formatted address and the POIs, roads and crossings near the point.
package com.alipay.mobilegeocoding.rpc.geo.resp;

import java.util.List;

public final class ReGeocodeResponsePB {
    public Integer status;
    public String info;
    public String formatAddress;
    public ReGeocodePB reGeocode;
    public List<POIPB> pois;
    public List<RoadPB> roads;
    public List<RoadInterPB> roadInters;
}
