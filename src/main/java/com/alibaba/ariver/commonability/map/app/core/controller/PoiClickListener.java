/*
 * Forwards taps on map points of interest to the web page as an event, then has the marker
 * controller hide all info windows. The payload is {data:{latitude, longitude, name, id,
 * element}}, and the event name depends on whether the container is a cube container.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPoi;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

public class PoiClickListener extends H5MapController implements RVAMap.OnPOIClickListener {
    public PoiClickListener(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    @Override
    public void onPOIClick(RVPoi poi) {
        // With no page, nothing happens at all, and info windows stay open.
        if (this.mMapContainer.getPage() != null) {
            RVLogger.d("RVEmbedMapView", "onPoiClick");
            try {
                JSONObject poiTap = new JSONObject();
                JSONObject data = new JSONObject();
                // A null poi still sends an event carrying only the element id; coordinates are
                // added only when the poi has them.
                if (poi != null) {
                    RVLatLng location = poi.getCoordinate();
                    if (location != null) {
                        data.put("latitude", Double.valueOf(location.getLatitude()));
                        data.put("longitude", Double.valueOf(location.getLongitude()));
                    }
                    data.put("name", poi.getName());
                    data.put("id", poi.getPoiId());
                }
                data.put("element", this.mMapContainer.getElementId());
                poiTap.put("data", data);
                this.mMapContainer.sendToWeb(this.mMapContainer.isCubeContainer() ? "poiTap" : "nbcomponent.map.bindpoitap", poiTap);
                // Builds a debug line such as "onPoiTap at 120.1,30.2 Park", longitude first, for
                // the container's debug logger.
                StringBuilder poiDesc = new StringBuilder("onPoiTap");
                if (poi != null) {
                    poiDesc.append(" ");
                    RVLatLng loc = poi.getCoordinate();
                    if (loc != null) {
                        poiDesc.append("at ").append(loc.getLongitude()).append(",").append(loc.getLatitude()).append(" ");
                    }
                    String name = poi.getName();
                    if (!TextUtils.isEmpty(name)) {
                        poiDesc.append(name);
                    }
                }
                this.mMapContainer.debugLogger.d("MapContext", poiDesc.toString());
            } catch (Throwable e) {
                RVLogger.e("RVEmbedMapView", e);
                this.mMapContainer.reportController.reportException("PoiClickListener#onPOIClick", e.getMessage());
            }
            // Runs outside the try block, so open info windows close even if sending the event
            // failed.
            this.mMapContainer.markerController.hideAllInfoWindow();
        }
    }
}
