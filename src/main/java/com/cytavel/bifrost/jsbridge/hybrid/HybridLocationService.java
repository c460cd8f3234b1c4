/*
 * Answers two bridge calls from web pages under the service name "location": one returns the
 * device's current city, address parts and coordinates as JSON, the other reports whether coarse
 * location permission is held. The city data is read from the shared LocationManager singleton.
 * When no location is cached yet, a single location request is made first, and the reply is sent
 * later from its listener. Each reply goes through the callback handler, keyed by the call's
 * callback id.
 */
package com.cytavel.bifrost.jsbridge.hybrid;

import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.dalbelio.hybrid.BaseHybridService;
import com.dalbelio.hybrid.JsCallProto;
import com.carykey.hybrid.annotation.HybridMethod;
import com.carykey.hybrid.annotation.HybridService;
import com.cytavel.mapbundle.LocationListener;
import com.cytavel.mapbundle.LocationManager;
import com.yanzhenjie.permission.AndPermission;

import org.json.JSONObject;

@HybridService(name = "location")
@Deprecated
public class HybridLocationService extends BaseHybridService {

    /**
     * Reads every field from the manager's cached state at the moment of the call. Any exception
     * is logged and null is returned instead of thrown; for example, a null getCurrentLatLng()
     * throws on .latitude. Callers pass this result straight to callbackOk.
     */
    private JSONObject getCityJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cityCode", LocationManager.getInstance().getCityCode());
            jsonObject.put("cityName", LocationManager.getInstance().getCity());
            jsonObject.put("adCode", LocationManager.getInstance().getAdCode());
            jsonObject.put("lat", LocationManager.getInstance().getCurrentLatLng().latitude);
            jsonObject.put("lng", LocationManager.getInstance().getCurrentLatLng().longitude);
            jsonObject.put("district", LocationManager.getInstance().getDistrict());
            jsonObject.put("street", LocationManager.getInstance().getStreet());
            jsonObject.put("streetNumber", LocationManager.getInstance().getStreetNumber());
            return jsonObject;
        }catch (Exception e){
            traceException(e, "HybridMethod:getCityInfo");
        }
        return null;
    }

    @HybridMethod
    public void getCityInfo(final JsCallProto jsCallProto){
        try{
            // With a cached location the JSON can be built at once. Otherwise a one-shot request
            // is made, and the page gets its answer from the listener instead of from this call.
            if(LocationManager.getInstance().getCurrentLocation() != null){
                getJsCallbackHandler().callbackOk(getCityJson(), jsCallProto.getCallbackId());
            }else{
                LocationManager.getInstance().getOnceLocation(getActivity(), new LocationListener() {
                    @Override
                    public void onLocationFail(int errorCode, String msg) {
                        getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());
                    }
                    @Override
                    public void onLocationSuccess(AMapLocation aMapLocation) {
                        getJsCallbackHandler().callbackOk(getCityJson(), jsCallProto.getCallbackId());
                    }
                });
            }
        }catch (Exception e){
            // Only errors raised while starting the request or building the immediate reply land
            // here. Failures inside the listener report through onLocationFail.
            getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());
            traceException(e, "HybridMethod:getCityInfo");
        }
    }

    @HybridMethod
    public void isLocationPermissionGranted(JsCallProto jsCallProto) {
        try {
            Activity activity = getActivity();
            JSONObject jsonObject = new JSONObject();
            // Only ACCESS_COARSE_LOCATION is checked. The page receives a boolean under
            // "isGranted".
            jsonObject.put("isGranted", AndPermission.hasPermissions(activity, "android.permission.ACCESS_COARSE_LOCATION"));
            getJsCallbackHandler().callbackOk(jsonObject, jsCallProto.getCallbackId());
        } catch (Exception e) {
            getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());
            traceException(e, "HybridMethod:isLocationPermissionGranted");
        }
    }

}
