/*
 * Builds camera updates for the active map SDK and wraps each one in RVCameraUpdate. Every method
 * first resolves the SDK's static ICameraUpdateFactory from the context it is given, which for
 * most methods is the position, point or bounds argument itself, so the update matches the SDK
 * that object came from. Null is returned whenever no factory exists or the SDK returns no update.
 * Bearing and tilt changes take a different path on the Google SDK, rebuilding a full camera
 * position from the map's current one.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class RVCameraUpdateFactory {
    private static final String TAG = "RVCameraUpdateFactory";

    /**
     * On the Google SDK with an RVAMap context, the current camera is copied with only the bearing
     * replaced and sent as newCameraPosition. For example, zoom 15, tilt 30 and bearing 0 with
     * bearing 90 gives zoom 15, tilt 30 and bearing 90 at the same target. If that throws,
     * including when getCameraPosition returns null, or if it yields no update, the code falls
     * through to the SDK's plain changeBearing.
     */
    public static RVCameraUpdate changeBearing(MapSDKContext mapSDKContext, float bearing) {
        ICameraUpdateFactory cameraUpdateFactory = getCameraUpdateFactory(mapSDKContext);
        if (cameraUpdateFactory != null) {
            if (mapSDKContext.isGoogleMapSdk() && mapSDKContext instanceof RVAMap) {
                try {
                    RVCameraPosition cameraPosition = ((RVAMap) mapSDKContext).getCameraPosition();
                    RVCameraPosition newCamera = new RVCameraPosition(cameraPosition.target, cameraPosition.zoom, cameraPosition.tilt, bearing);
                    ICameraUpdate newCameraPosition = cameraUpdateFactory.newCameraPosition(newCamera.getSDKNode());
                    if (newCameraPosition != null) return new RVCameraUpdate(newCameraPosition);
                } catch (Throwable th) {
                    RVLogger.e(TAG, th);
                }
            }
            ICameraUpdate changeBearing = cameraUpdateFactory.changeBearing(bearing);
            return changeBearing != null ? new RVCameraUpdate(changeBearing) : null;
        }
        return null;
    }

    public static RVCameraUpdate changeLatLng(RVLatLng rvLatLng) {
        ICameraUpdateFactory cameraUpdateFactory = getCameraUpdateFactory(rvLatLng);
        if (cameraUpdateFactory == null) return null;
        ICameraUpdate changeLatLng = cameraUpdateFactory.changeLatLng(rvLatLng.getSDKNode());
        return changeLatLng != null ? new RVCameraUpdate(changeLatLng) : null;
    }

    /**
     * Mirrors changeBearing but replaces the tilt and keeps the current bearing. The
     * RVCameraPosition argument order is target, zoom, tilt, bearing, so swapping the two middle
     * floats would silently change the wrong field.
     */
    public static RVCameraUpdate changeTilt(MapSDKContext mapSDKContext, float tilt) {
        ICameraUpdateFactory cameraUpdateFactory = getCameraUpdateFactory(mapSDKContext);
        if (cameraUpdateFactory != null) {
            if (mapSDKContext.isGoogleMapSdk() && mapSDKContext instanceof RVAMap) {
                try {
                    RVCameraPosition cameraPosition = ((RVAMap) mapSDKContext).getCameraPosition();
                    RVCameraPosition newCamera = new RVCameraPosition(cameraPosition.target, cameraPosition.zoom, tilt, cameraPosition.bearing);
                    ICameraUpdate newCameraPosition = cameraUpdateFactory.newCameraPosition(newCamera.getSDKNode());
                    if (newCameraPosition != null) return new RVCameraUpdate(newCameraPosition);
                } catch (Throwable th) {
                    RVLogger.e(TAG, th);
                }
            }
            ICameraUpdate changeTilt = cameraUpdateFactory.changeTilt(tilt);
            return changeTilt != null ? new RVCameraUpdate(changeTilt) : null;
        }
        return null;
    }

    /**
     * Shared lookup for every method, with no caching, so each call goes through MapSDKManager
     * again and reflects the SDK the context reports at that moment.
     */
    private static ICameraUpdateFactory getCameraUpdateFactory(MapSDKContext mapSDKContext) {
        IMapSDKFactory mapSDKFactory = MapSDKManager.INSTANCE.getFactoryByContext(mapSDKContext);
        return mapSDKFactory != null ? mapSDKFactory.staticCameraUpdateFactory() : null;
    }

    /**
     * The factory is chosen from the position's own SDK context, so a position built for one SDK
     * yields an update for that same SDK.
     */
    public static RVCameraUpdate newCameraPosition(RVCameraPosition cameraPosition) {
        ICameraUpdateFactory cameraUpdateFactory = getCameraUpdateFactory(cameraPosition);
        if (cameraUpdateFactory == null) return null;
        ICameraUpdate newCameraPosition = cameraUpdateFactory.newCameraPosition(cameraPosition.getSDKNode());
        return newCameraPosition != null ? new RVCameraUpdate(newCameraPosition) : null;
    }

    public static RVCameraUpdate newLatLng(RVLatLng rvLatLng) {
        ICameraUpdateFactory cameraUpdateFactory = getCameraUpdateFactory(rvLatLng);
        if (cameraUpdateFactory == null) return null;
        ICameraUpdate newLatLng = cameraUpdateFactory.newLatLng(rvLatLng.getSDKNode());
        return newLatLng != null ? new RVCameraUpdate(newLatLng) : null;
    }

    /**
     * The single padding is passed unchanged to the SDK's bounds update; newLatLngBoundsRect takes
     * one value per side instead.
     */
    public static RVCameraUpdate newLatLngBounds(RVLatLngBounds bounds, int padding) {
        ICameraUpdateFactory cameraUpdateFactory = getCameraUpdateFactory(bounds);
        if (cameraUpdateFactory == null) return null;
        ICameraUpdate newLatLngBounds = cameraUpdateFactory.newLatLngBounds(bounds.getSDKNode(), padding);
        return newLatLngBounds != null ? new RVCameraUpdate(newLatLngBounds) : null;
    }

    /**
     * The paddings are passed to the SDK unchanged and in the same order.
     */
    public static RVCameraUpdate newLatLngBoundsRect(RVLatLngBounds bounds, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        ICameraUpdateFactory cameraUpdateFactory = getCameraUpdateFactory(bounds);
        if (cameraUpdateFactory == null) return null;
        ICameraUpdate newLatLngBoundsRect = cameraUpdateFactory.newLatLngBoundsRect(bounds.getSDKNode(), paddingLeft, paddingRight, paddingTop, paddingBottom);
        return newLatLngBoundsRect != null ? new RVCameraUpdate(newLatLngBoundsRect) : null;
    }

    public static RVCameraUpdate newLatLngZoom(RVLatLng rvLatLng, float zoom) {
        ICameraUpdateFactory cameraUpdateFactory = getCameraUpdateFactory(rvLatLng);
        if (cameraUpdateFactory == null) return null;
        ICameraUpdate newLatLngZoom = cameraUpdateFactory.newLatLngZoom(rvLatLng.getSDKNode(), zoom);
        return newLatLngZoom != null ? new RVCameraUpdate(newLatLngZoom) : null;
    }

    /**
     * Zoom takes no SDK-bound object, so the caller must supply the context that selects the SDK.
     */
    public static RVCameraUpdate zoomTo(MapSDKContext mapSDKContext, float zoom) {
        ICameraUpdateFactory cameraUpdateFactory = getCameraUpdateFactory(mapSDKContext);
        if (cameraUpdateFactory == null) return null;
        ICameraUpdate zoomTo = cameraUpdateFactory.zoomTo(zoom);
        return zoomTo != null ? new RVCameraUpdate(zoomTo) : null;
    }
}
