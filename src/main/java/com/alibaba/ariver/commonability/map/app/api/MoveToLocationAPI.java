/*
 * Handles the map's moveToLocation bridge call by animating the camera either to coordinates given
 * in the request or to the user's current location. Explicit latitude and longitude are used
 * directly and keep the current zoom. Without them, the request may first pass through a
 * location-permission step, then uses the cached location fix, or, when configured, waits up to
 * five seconds for a location update. authLocation starts the permission request on the main
 * handler and answers later, after which call re-enters itself with authorization turned off so
 * the prompt is not raised twice. Results go back through the JS callback as success or a numeric
 * error.
 */
package com.alibaba.ariver.commonability.map.app.api;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.map.app.bridge.H5DataCallback;
import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.core.H5MapLocation;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVCameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVLocationSource;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

public class MoveToLocationAPI extends H5MapAPI {
    /** 静默定位：禁止 */
    public static final int ERROR_CODE_SILENT_DENY = 2002;

    @Override
    public void call(final H5MapContainer mapContainer, JSONObject data, final H5JsCallback callback) {
        // Both keys must be present to take the direct path; if either is missing, the request is
        // treated as a move to the user's own location instead.
        if (JSONUtils.contains(data, "latitude") && JSONUtils.contains(data, "longitude")) {
            double latitude = H5MapUtils.getDoubleValue(data, "latitude", Double.NaN);
            double longitude = H5MapUtils.getDoubleValue(data, "longitude", Double.NaN);
            // A missing or unparsable value yields NaN and is rejected; negative latitudes and
            // longitudes are valid targets in any hemisphere.
            if (Double.isNaN(latitude) || Double.isNaN(longitude)) {
                callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
                return;
            }
            RVAMap aMap = mapContainer.getMap();
            if (aMap == null) {
                callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                return;
            }
            // newLatLng moves the centre without changing zoom, unlike doMoveToLocation, which
            // also resets zoom to the default scale.
            aMap.animateCamera(RVCameraUpdateFactory.newLatLng(new RVLatLng(aMap, latitude, longitude)));
            callback.sendSuccess();
            RVLogger.d("RVEmbedMapView", "moveToLocation: " + latitude + " " + longitude);
            return;
        }
        // Current-location path, with authorization attempted first (enableAuth true).
        call(mapContainer, data, callback, true);
    }

    /**
     * With enableAuth true this may hand off to authLocation and return at once; the auth callback
     * then either reports error 2001 or calls back in with enableAuth false, so authorization is
     * skipped on that second pass.
     */
    protected void call(final H5MapContainer mapContainer, final JSONObject data, final H5JsCallback callback, boolean enableAuth) {
        if (enableAuth && this.authLocation(mapContainer, new H5DataCallback<JSONObject>() {
            @Override
            public void callback(JSONObject result) {
                if (result == null) {
                    // 授权失败
                    callback.sendError(2001, "user not grant");
                } else {
                    // 已经授权
                    call(mapContainer, data, callback, false);
                }
            }
        })) {
            return;
        }

        // The map view must exist and the location layer must be shown; error code 3 is used for
        // this and for each of the other location failures below.
        if (mapContainer.getMapView() == null || !mapContainer.locationController.isShowLocation()) {
            // 地图视图为空或不显示定位
            callback.sendError(3, "mapView is null or not show location");
            return;
        }

        H5MapLocation location = mapContainer.locationController.getLocation();
        // A cached fix is used immediately, with no waiting.
        if (location != null) {
            doMoveToLocation(mapContainer, location.getLatitude(), location.getLongitude(), callback);
            return;
        }
        // Without the wait-on-timeout option, a missing fix fails at once.
        if (!mapContainer.configController.isMoveToLocationByTimeout()) {
            callback.sendError(3, "location is null");
            return;
        }

        // 定位信息为空时，等待定位返回，超时则报错
        final Handler timeoutHandler = new Handler(Looper.getMainLooper());
        // The listener and the timeout each cancel the other: whichever runs first removes the
        // listener registration or the pending timeout, so only one of them answers the callback.
        final RVLocationSource.OnLocationChangedListener locationListener = new RVLocationSource.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(Location location) {
                // 移除
                mapContainer.locationController.removeLocationChangeLister(this);
                timeoutHandler.removeCallbacksAndMessages(null);
                // A null location or a nonzero error code from H5MapLocation counts as failure;
                // only a non-null failure is logged and reported before error 3 is sent.
                if (location == null || H5MapLocation.getErrorCode(location) != 0) {
                    // 错误日志
                    if (location != null) {
                        RVLogger.e("RVEmbedMapView", "moveToLocation: " + H5MapLocation.getErrorCode(location) + " " + H5MapLocation.getErrorInfo(location));
                        mapContainer.reportController.reportJsApiError("moveToLocation", H5MapLocation.getErrorCode(location), "error");
                    }
                    callback.sendError(3, "location error");
                    return;
                }
                doMoveToLocation(mapContainer, location.getLatitude(), location.getLongitude(), callback);
            }
        };
        // Runs on the main looper after 5000 ms; for example, if no fix arrives within five
        // seconds, the caller gets error 3 "timeout" and the error is reported.
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mapContainer.locationController.removeLocationChangeLister(locationListener);
                mapContainer.reportController.reportJsApiError("moveToLocation", 3, "timeout");
                callback.sendError(3, "timeout");
            }
        }, 5000);
        // Registered after the timeout is posted, so a timeout is already pending whenever an
        // update arrives and the listener's removeCallbacksAndMessages can cancel it.
        mapContainer.locationController.addLocationChangeLister(locationListener);
    }

    /**
     * Shared by the cached-fix and listener paths: centres on the point, sets zoom to
     * H5MapContainer.SCALE_DEFAULT, then reports success.
     */
    private void doMoveToLocation(H5MapContainer mapContainer, double lat, double lng, H5JsCallback callback) {
        RVAMap aMap = mapContainer.getMap();
        aMap.animateCamera(RVCameraUpdateFactory.newLatLngZoom(new RVLatLng(aMap, lat, lng), H5MapContainer.SCALE_DEFAULT));
        callback.sendSuccess();
        RVLogger.d("RVEmbedMapView", "moveToLocation: " + lat + " " + lng);
    }

    /**
     * 尝试授权获取定位权限
     *
     * @return true：已发起授权；false：未发起授权
     */
    protected boolean authLocation(final H5MapContainer mapContainer, final H5DataCallback<JSONObject> authCallback) {
        // When config disables this, false lets call continue straight to the location checks
        // without asking for permission.
        boolean authLocationEnabled = mapContainer.configController.isMapAuthLocationEnabled();
        if (!authLocationEnabled) {
            return false;
        }

        if (mapContainer.debuggable) {
            RVLogger.d("RVEmbedMapView", "start authLocation");
        }
        try {
            // A successful post means true is returned before the bridge call has even run; the
            // real outcome arrives later through authCallback.
            mapContainer.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Config picks which bridge API performs the check: getCurrentLocation
                        // when LBS-based authorization is on, otherwise authMapLocation; both are
                        // called with empty params.
                        String apiName = mapContainer.configController.isMapAuthLocationByLbs() ? "getCurrentLocation" : "authMapLocation";
                        Page page = mapContainer.getPage();
                        NativeCallContext context = new NativeCallContext.Builder().node(page).name(apiName)
                                .params(new JSONObject()).id(String.valueOf(NativeCallContext.generateUniqueId()))
                                .build();
                        SendToNativeCallback sendCallback = new SendToNativeCallback() {
                            @Override
                            public void onCallback(final JSONObject jsonObject, boolean keep) {
                                if (mapContainer.debuggable) {
                                    RVLogger.d("RVEmbedMapView", "authLocation: " + jsonObject);
                                }
                                // A missing error field reads as 0, so any response without one of
                                // the three denial codes below counts as granted and is passed on
                                // unchanged.
                                int errorCode = JSONUtils.getInt(jsonObject, "error", 0);
                                if (errorCode == 5
                                        || errorCode == 2001
                                        || errorCode == ERROR_CODE_SILENT_DENY) {
                                    // 授权失败
                                    RVLogger.d("RVEmbedMapView", "authLocation failed");
                                    // Both the denial and the grant are delivered to authCallback
                                    // on the main thread.
                                    ExecutorUtils.runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (authCallback != null) {
                                                authCallback.callback(null);
                                            }
                                        }
                                    });
                                    return;
                                }
                                ExecutorUtils.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 定位权限授权结果
                                        if (authCallback != null) {
                                            authCallback.callback(jsonObject);
                                        }
                                    }
                                });
                            }
                        };
                        DefaultApiContext apiContext = new DefaultApiContext(page, context.getPluginId());
                        apiContext.callBridgeApi(context, sendCallback, true);
                    } catch (Throwable throwable) {
                        // A throw inside the posted task is only logged here; authCallback is not
                        // called in that case.
                        RVLogger.e("RVEmbedMapView", throwable);
                    }
                }
            });
        } catch (Throwable e) {
            RVLogger.e("RVEmbedMapView", e);
            // Only a failure to post returns false, and call then proceeds as if authorization
            // were not enabled.
            return false;
        }
        return true;
    }
}
