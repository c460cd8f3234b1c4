// Stand-in for the mobilegeocoding reverse-geocode RPC facade (not served). Its server can't be had
// here: the framework's RPC service hands out GeocoderGeocodeService, which answers on the device.
package com.alipay.mobilegeocoding.rpc.geo;

import com.alipay.mobilegeocoding.rpc.geo.req.ReGeocodeRequestPB;
import com.alipay.mobilegeocoding.rpc.geo.resp.ReGeocodeResponsePB;

public interface GeocodeService {
    ReGeocodeResponsePB reverse(ReGeocodeRequestPB request);
}
