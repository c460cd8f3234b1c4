/*
 * Exposes location calls to the JS bridge. beehiveGetPOI goes through ApiExecutor to the
 * choose-location screen and turns the returned model into JSON. getCurrentLocation runs a
 * one-shot fix through LocationClientProxy and adds address, street and nearby-POI data as
 * requestType rises. openLocation checks its coordinates and labels, then opens the map screen.
 * The client from the latest getCurrentLocation call is kept in a field so onFinalized can stop
 * it.
 */
package com.mpaas.mriver.jsapi.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.NativePermissionRequire;
import com.alibaba.ariver.kernel.api.annotation.ParamRequired;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.mpaas.mriver.jsapi.executor.ApiExecutor;
import com.mpaas.mriver.jsapi.executor.RequestModel;
import com.mpaas.mriver.jsapi.executor.RequestType;
import com.mpaas.mriver.jsapi.executor.ResponseCallback;
import com.mpaas.mriver.jsapi.executor.ResponseModel;
import com.mpaas.mriver.jsapi.map.H5MapActivity;
import com.mpaas.mriver.resource.api.util.MRAppUtil;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class LocationBridgeExtension extends SimpleBridgeExtension {

    /**
     * Set by each getCurrentLocation call, which replaces any earlier client; onFinalized stops
     * and clears it.
     */
    private LocationClientProxy locationClient;

    /**
     * Turns a six-character district adcode into its city adcode by replacing the last two
     * characters with 00, so 123456 becomes 123400; null or any other length gives null.
     */
    private static String toCityAdcode(String adcode) {
        if (adcode == null || adcode.length() != 6) {
            return null;
        }
        return adcode.substring(0, 4) + "00";
    }

    /**
     * 尝试获取POI
     */
    @SuppressWarnings("unused")
    @ActionFilter("beehiveGetPOI")
    public void chooseLocation(@BindingCallback final BridgeCallback callback, @BindingApiContext ApiContext context) {

        // The activity from the API context is the launch context for the screen, and the
        // anonymous callback runs only when the processor routes a response with this request's
        // id.
        ApiExecutor.execute(context.getActivity(), new RequestModel(RequestType.CHOOSE_LOCATION), new ResponseCallback() {
            @Override
            public void onResponse(ResponseModel response) {
                // Other response types are ignored, so the JS side gets no answer in that case.
                if (!(response instanceof ChooseLocationResponseModel)) {
                    return;
                }
                ChooseLocationResponseModel location = (ChooseLocationResponseModel) response;
                JSONObject result;
                // Model fields are renamed for the JS side: name becomes title and address becomes
                // snippet, while the coordinates are nested under latLonPoint.
                if (location.success) {
                    result = new JSONObject();
                    result.put("poiId", location.poiId);
                    result.put("title", location.name);
                    result.put("snippet", location.address);
                    result.put("provinceName", location.provinceName);
                    result.put("adName", location.adName);
                    result.put("cityName", location.cityName);
                    JSONObject latLonPoint = new JSONObject();
                    latLonPoint.put("latitude", location.latitude);
                    latLonPoint.put("longitude", location.longitude);
                    result.put("latLonPoint", latLonPoint);
                    callback.sendJSONResponse(result);
                } else {
                    // Any unsuccessful result is reported as error 11, a user cancellation.
                    result = new JSONObject();
                    result.put("error", 11);
                    result.put("message", "用户取消操作");
                    callback.sendJSONResponse(result);
                }
            }
        });
    }

    @SuppressWarnings("unused")
    @ActionFilter("getCurrentLocation")
    @NativePermissionRequire(value = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})
    @ParamRequired
    public void getLocation(@BindingRequest JSONObject param, @BindingCallback final BridgeCallback callback) throws Exception {
        // The application context, not the page, is used both for the location client and for a
        // later POI search.
        final Context context = MRAppUtil.getAppContext();
        // Defaults when param is absent or unreadable: requestType 0, which gives coordinates
        // only, and battery-saving mode.
        int tmpRequestType = 0;
        boolean isHighAccuracy = false;
        if (param != null) {
            try {
                tmpRequestType = param.getIntValue("requestType");
                isHighAccuracy = param.getBooleanValue("isHighAccuracy");
            } catch (Throwable e) {
                RVLogger.d("jsapi:LocationBridgeExtension", "getCurrentLocation,err=" + e);
            }
        }
        // Each call builds a fresh client; the constructor may throw, and that exception
        // propagates out of this method.
        locationClient = new LocationClientProxy(context);
        locationClient.setRequestType(tmpRequestType);
        locationClient.setHighAccuracy(isHighAccuracy);
        // Effectively final copy so the listener below can capture the type.
        final int requestType = tmpRequestType;
        locationClient.setLocationChangeListener(new LocationClientProxy.OnLocationChangeListener() {
            @Override
            public void onLocationChange(final AMapLocation aMapLocation) throws AMapException {
                // Any non-zero error code answers with error 13 and skips all address work.
                if (aMapLocation.getErrorCode() != 0) {
                    JSONObject result = new JSONObject();
                    result.put("error", 13);
                    result.put("errorMessage", "定位失败，请稍后再试。");
                    callback.sendJSONResponse(result);
                    return;
                }
                final JSONObject result = new JSONObject();
                result.put("longitude", aMapLocation.getLongitude());
                result.put("latitude", aMapLocation.getLatitude());
                result.put("accuracy", aMapLocation.getAccuracy());
                // requestType works as a level. 0 sends coordinates and accuracy, and 1 adds
                // country, province, city, district and their adcodes. 2 also adds street and
                // number, and 3 or more also searches nearby POIs. For example, 2 fills the first
                // three groups and the result is sent at the end of this method.
                if (requestType > 0) {
                    String country = aMapLocation.getCountry();
                    result.put("country", country);
                    // A fixed value, not taken from the location.
                    String countryCode = "156";
                    result.put("countryCode", countryCode);

                    String province = aMapLocation.getProvince();
                    result.put("province", province);

                    String city = aMapLocation.getCity();
                    result.put("city", city);
                    // The city code is derived from the district adcode, which is also reported as
                    // is below.
                    String cityAdcode = toCityAdcode(aMapLocation.getAdCode());
                    result.put("cityAdcode", cityAdcode);

                    String district = aMapLocation.getDistrict();
                    result.put("district", district);

                    String districtAdcode = aMapLocation.getAdCode();
                    result.put("districtAdcode", districtAdcode);
                }
                if (requestType > 1) {
                    JSONObject streetNumber = new JSONObject();
                    streetNumber.put("street", aMapLocation.getStreet());
                    streetNumber.put("number", aMapLocation.getStreetNum());
                    result.put("streetNumber", streetNumber);
                }
                if (requestType > 2) {
                    // Empty keyword and category, limited to the fix's city code, with at most 10
                    // results per page within a bound of radius 1000 centred on the fix.
                    PoiSearch.Query query = new PoiSearch.Query("", "", aMapLocation.getCityCode());
                    query.setPageSize(10);
                    PoiSearch poiSearch = new PoiSearch(context, query);
                    poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 1000));
                    poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                        @Override
                        public void onPoiSearched(PoiResult poiResult, int i) {
                            // A null result or list still sends the response, just without pois;
                            // the result code argument is not examined.
                            if (poiResult != null) {
                                ArrayList<PoiItem> pois = poiResult.getPois();
                                if (pois != null) {
                                    JSONArray array = new JSONArray();
                                    // Each POI contributes only its title as name and its snippet
                                    // as address.
                                    for (PoiItem item : pois) {
                                        JSONObject nearByPoint = new JSONObject();
                                        nearByPoint.put("name", item.getTitle());
                                        nearByPoint.put("address", item.getSnippet());
                                        array.add(nearByPoint);
                                    }
                                    result.put("pois", array);
                                }
                            }
                            callback.sendJSONResponse(result);
                        }

                        @Override
                        public void onPoiItemSearched(PoiItem poiItem, int i) {

                        }
                    });
                    // For level 3 and up, the answer is sent from the search listener after this
                    // callback returns.
                    poiSearch.searchPOIAsyn();
                }
                // Keeps one response per fix, because levels above 2 answer from the POI listener
                // instead.
                if (requestType <= 2) {
                    callback.sendJSONResponse(result);
                }
            }
        });
        // Options are applied when starting, so every setter above must come first.
        locationClient.startLocation();
    }

    @Override
    public void onFinalized() {
        // Stops the last client from getCurrentLocation and drops it; nothing is done if none was
        // created.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient = null;
        }
    }

    @ActionFilter
    @AutoCallback
    @ParamRequired
    public BridgeResponse openLocation(
            @BindingParam("address") final String address,
            @BindingParam("name") final String name,
            @BindingParam("latitude") final double tmpLatitude,
            @BindingParam("longitude") final double tmpLongitude,
            @SuppressWarnings("unused") @BindingParam("scale") final double scale,
            @BindingParam("hidden") final String hidden,
            @BindingNode(Page.class) Page page,
            @BindingRequest JSONObject request){
        try {
            // Presence is checked on the raw request because the bound doubles cannot show a
            // missing value.
            Object latObject = request.get("latitude");
            Object lonObject = request.get("longitude");
            // Latitude, longitude, address and name are all required; missing or empty ones give
            // error 2 after what arrived is logged.
            if (latObject == null || lonObject == null ||
                    TextUtils.isEmpty(address) || TextUtils.isEmpty(name)) {
                RVLogger.d("jsapi:LocationBridgeExtension", "latObject=" + latObject
                        + ",lonObject=" + lonObject + ",address=" + address + ",name=" + name);
                return BridgeResponse.newError(2, "缺少必要参数(经纬度，位置名称和位置描述)");
            }
            Context context = MRAppUtil.getAppContext();
            // The point, the labels and the hidden string are passed to the map screen as extras;
            // scale is accepted but not passed.
            Intent intent = new Intent(context, H5MapActivity.class);
            intent.putExtra("latitude", tmpLatitude);
            intent.putExtra("longitude", tmpLongitude);
            intent.putExtra("name", name);
            intent.putExtra("address", address);
            intent.putExtra("hidden", hidden);
            // Same launch order as the choose-location processor: top micro application, then top
            // activity, then application context with a new task.
            MicroApplicationContext microCtx = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            if (microCtx.getTopApplication() != null) {
                microCtx.startActivity(microCtx.getTopApplication(), intent);
            } else {
                Context startContext = null;
                if (microCtx.getTopActivity() != null) {
                    startContext = (Activity) microCtx.getTopActivity().get();
                }
                if (startContext == null) {
                    startContext = LauncherApplicationAgent.getInstance().getApplicationContext();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                if (startContext != null) {
                    startContext.startActivity(intent);
                }
            }
            return BridgeResponse.SUCCESS;
        }catch (Exception e){
            // Any exception during the checks or the launch is logged and turned into error 2 with
            // a system-error message.
            RVLogger.e("jsapi:LocationBridgeExtension", "openLocation exception.", e);
            return BridgeResponse.newError(2, "系统异常");
        }
    }
}
