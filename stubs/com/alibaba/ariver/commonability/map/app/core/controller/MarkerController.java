// Stand-in for the Ariver map marker controller (not served): puts the markers of the render data on the map
// (keyed by id), tells the page of marker and map taps, and draws the info window of a marker with a title;
// after laying markers and on camera moves it has the collision controller hide the markers that overlap.
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.view.View;
import android.widget.TextView;
import com.alibaba.ariver.commonability.map.MapResources;
import com.alibaba.ariver.commonability.map.app.core.H5MapMarker;
import com.alibaba.ariver.commonability.map.app.data.Marker;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVBitmapDescriptorFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarkerOptions;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MarkerController extends H5MapController implements RVAMap.OnMapClickListener,
        RVAMap.OnMarkerClickListener, RVAMap.InfoWindowAdapter, RVAMap.OnInfoWindowClickListener {
    public final Map<String, H5MapMarker> h5MapMarkers = new ConcurrentHashMap<>();

    public MarkerController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    /** The markers to show: on a restore the map was made anew, so every marker is added again. */
    public List<Marker> checkMarkers(List<Marker> markers, boolean restoreReally) {
        if (restoreReally) {
            h5MapMarkers.clear();
        }
        return markers;
    }

    public void updateComponentsForMarkers(List<Marker> markers) {
        RVAMap map = mMapContainer.getMap();
        if (map == null) {
            return;
        }
        clear();
        if (markers == null) {
            mMapContainer.markerCollisionController.onMarkersChanged();
            return;
        }
        for (int i = 0; i < markers.size(); i++) {
            Marker marker = markers.get(i);
            RVMarkerOptions options = new RVMarkerOptions(map)
                    .position(new RVLatLng(map, marker.latitude, marker.longitude))
                    .title(marker.title)
                    .icon(RVBitmapDescriptorFactory.fromResource(map, MapResources.drawable.marker));
            if (marker.anchorX != null && marker.anchorY != null) {
                options.anchor(marker.anchorX, marker.anchorY);
            }
            if (marker.zIndex != null) {
                options.zIndex(marker.zIndex);
            }
            RVMarker rvMarker = map.addMarker(options);
            if (rvMarker == null) {
                continue;
            }
            if (marker.rotate != null) {
                rvMarker.setRotateAngle(360f - marker.rotate);
            }
            String id = marker.id != null ? marker.id : String.valueOf(i);
            rvMarker.setObject(id);
            h5MapMarkers.put(id, new H5MapMarker(marker, rvMarker));
        }
        // the laid markers collide at once, as they would on the next camera move
        mMapContainer.markerCollisionController.onMarkersChanged();
        RVCameraPosition position = map.getCameraPosition();
        if (position != null) {
            mMapContainer.markerCollisionController.onCameraChanged(position, true);
        }
    }

    /** Moves a shown marker to the position and angle of its data. */
    public void updateMarker(H5MapMarker h5MapMarker) {
        RVAMap map = mMapContainer.getMap();
        if (map == null || h5MapMarker == null || h5MapMarker.rvMarker == null || h5MapMarker.marker == null) {
            return;
        }
        Marker marker = h5MapMarker.marker;
        if (marker.latitude != -1 && marker.longitude != -1) {
            h5MapMarker.rvMarker.setPosition(new RVLatLng(map, marker.latitude, marker.longitude));
        }
        if (marker.rotate != null) {
            h5MapMarker.setRotateAngle(360f - marker.rotate);
        }
    }

    public void hideAllInfoWindow() {
        for (H5MapMarker h5MapMarker : h5MapMarkers.values()) {
            if (h5MapMarker.rvMarker != null && h5MapMarker.rvMarker.isInfoWindowShown()) {
                h5MapMarker.rvMarker.hideInfoWindow();
            }
        }
    }

    public void onCameraChanging(RVCameraPosition position) {
        if (mMapContainer.debuggable) {
            RVLogger.d("RVEmbedMapView", "markers while camera moves: " + h5MapMarkers.size());
        }
        mMapContainer.markerCollisionController.onCameraChanging(position);
    }

    public void onCameraChanged(RVCameraPosition position, boolean finished) {
        if (mMapContainer.debuggable) {
            RVLogger.d("RVEmbedMapView", "markers after camera move: " + h5MapMarkers.size() + " finished=" + finished);
        }
        mMapContainer.markerCollisionController.onCameraChanged(position, finished);
    }

    public void clear() {
        for (H5MapMarker h5MapMarker : new ArrayList<>(h5MapMarkers.values())) {
            if (h5MapMarker.rvMarker != null) {
                h5MapMarker.rvMarker.remove();
            }
        }
        h5MapMarkers.clear();
    }

    @Override
    public void onMapClick(RVLatLng latLng) {
        hideAllInfoWindow();
        JSONObject data = new JSONObject();
        data.put("element", mMapContainer.getElementId());
        if (latLng != null) {
            data.put("latitude", latLng.getLatitude());
            data.put("longitude", latLng.getLongitude());
        }
        JSONObject payload = new JSONObject();
        payload.put("data", data);
        mMapContainer.sendToWeb(mMapContainer.isCubeContainer() ? "tap" : "nbcomponent.map.bindtap", payload);
    }

    @Override
    public boolean onMarkerClick(RVMarker rvMarker) {
        JSONObject data = new JSONObject();
        data.put("element", mMapContainer.getElementId());
        data.put("markerId", rvMarker != null ? rvMarker.getObject() : null);
        JSONObject payload = new JSONObject();
        payload.put("data", data);
        mMapContainer.sendToWeb(mMapContainer.isCubeContainer() ? "markerTap" : "nbcomponent.map.bindmarkertap", payload);
        if (rvMarker != null && rvMarker.getTitle() != null) {
            rvMarker.showInfoWindow();
        }
        return true;
    }

    @Override
    public View getInfoWindow(RVMarker rvMarker) {
        if (rvMarker == null || rvMarker.getTitle() == null || mMapContainer.getContext() == null) {
            return null;
        }
        TextView view = new TextView(mMapContainer.getContext());
        view.setBackgroundResource(MapResources.drawable.infowindow_bg);
        view.setText(rvMarker.getTitle());
        return view;
    }

    @Override
    public View getInfoContents(RVMarker rvMarker) {
        return null;
    }

    @Override
    public void onInfoWindowClick(RVMarker rvMarker) {
        JSONObject data = new JSONObject();
        data.put("element", mMapContainer.getElementId());
        data.put("markerId", rvMarker != null ? rvMarker.getObject() : null);
        JSONObject payload = new JSONObject();
        payload.put("data", data);
        mMapContainer.sendToWeb(mMapContainer.isCubeContainer() ? "calloutTap" : "nbcomponent.map.bindcallouttap", payload);
    }
}
