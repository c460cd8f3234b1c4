/*
 * Hides map markers that overlap on screen after the camera moves. Eligible markers are projected
 * to screen pixels, sorted by rank and grouped by GridDistance within a pixel distance derived
 * from dp. In each group the referenced marker stays shown and the rest are flagged as colliding.
 * The resulting id set is compared with mCollisionHideMarkers, which persists between passes, so
 * markers that stop colliding get their flags cleared. In this class the camera callbacks do
 * nothing until onMarkersChanged finds a marker that watches the camera.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.core.H5MapMarker;
import com.alibaba.ariver.commonability.map.app.data.MarkerCollision;
import com.alibaba.ariver.commonability.map.app.marker.grid.Cell;
import com.alibaba.ariver.commonability.map.app.marker.grid.CellTarget;
import com.alibaba.ariver.commonability.map.app.marker.grid.GridDistance;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVProjection;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MarkerCollisionController extends H5MapController {
    /**
     * Ids of markers hidden by collision on the last pass; replaced wholesale at the end of each
     * pass and used to find markers that start or stop colliding.
     */
    protected ConcurrentHashMap<String, H5MapMarker> mCollisionHideMarkers = new ConcurrentHashMap();
    /**
     * True only while at least one marker asks to watch the camera for collision; recomputed by
     * onMarkersChanged and read by both camera callbacks.
     */
    protected boolean mWatchCamera;

    public MarkerCollisionController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    /**
     * Sets each eligible marker's screenLocation and collision flag as a side effect and returns
     * the colliding markers by id. Returns an empty map when there is no collision config or the
     * container has no context.
     */
    private Map<String, H5MapMarker> doCollisionMarkers(RVProjection projection) {
        Map<String, H5MapMarker> collisionMarkers = new HashMap<>();
        MarkerCollision markerCollision = this.mMapContainer.renderController.getMarkerCollision();
        if (markerCollision == null) {
            return collisionMarkers;
        }
        if (this.mMapContainer.getContext() == null) {
            return collisionMarkers;
        }
        List<Cell<H5MapMarker>> cells = new ArrayList<>();
        for (Map.Entry<String, H5MapMarker> entry : this.mMapContainer.markerController.h5MapMarkers.entrySet()) {
            H5MapMarker h5MapMarker = entry.getValue();
            // Only visible, collidable markers not already absorbed by a cluster take part; the
            // others keep whatever collision flag they had.
            if (h5MapMarker.canCollision() && h5MapMarker.isVisible() && !h5MapMarker.isClustered()) {
                h5MapMarker.screenLocation = projection.toScreenLocation(h5MapMarker.getPosition());
                Cell<H5MapMarker> cell = new Cell<>(h5MapMarker);
                cells.add(cell);
            }
        }
        // Descending rank order puts higher-ranked markers first for the grid pass; a null marker
        // or rank compares as equal to anything.
        Collections.sort(cells, new Comparator<Cell>() {
            public int compare(Cell lhs, Cell rhs) {
                if (!(lhs.target instanceof H5MapMarker) || !(rhs.target instanceof H5MapMarker)) {
                    return 0;
                }
                H5MapMarker lhsMarker = (H5MapMarker) lhs.target;
                H5MapMarker rhsMarker = (H5MapMarker) rhs.target;
                if (lhsMarker.marker == null || rhsMarker.marker == null || lhsMarker.marker.rank == null || rhsMarker.marker.rank == null) {
                    return 0;
                }
                return rhsMarker.marker.rank.compareTo(lhsMarker.marker.rank);
            }
        });
        // collisionDistance is in dp and is converted to pixels to match screenLocation, then
        // truncated, so 10.6 px becomes 10.
        int collisionDistance = (int) this.mMapContainer.metricsController.convertDp(markerCollision.collisionDistance);
        Iterator<Cell<H5MapMarker>> it = GridDistance.collision(cells, collisionDistance).iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Cell<H5MapMarker> topCell = it.next();
            // Cells whose target is a marker get no change here; for other cells, refer's marker
            // is kept visible and every other child marker is flagged as colliding.
            if (!(topCell.target instanceof H5MapMarker)) {
                if (topCell.refer == null || !(topCell.refer.target instanceof H5MapMarker)) {
                    RVLogger.w("RVEmbedMapView", "cell refer is not marker");
                } else {
                    H5MapMarker topMarker = (H5MapMarker) topCell.refer.target;
                    topMarker.setCollision(false);
                    List<H5MapMarker> collisionMarkerList = new ArrayList<>();
                    for (Cell<? extends CellTarget> child : topCell.children) {
                        if (child.target instanceof H5MapMarker) {
                            H5MapMarker h5MarkerChild = (H5MapMarker) child.target;
                            // This check keeps the referenced marker from being flagged if it also
                            // appears among the children.
                            if (h5MarkerChild != topMarker) {
                                h5MarkerChild.setCollision(true);
                                collisionMarkerList.add(h5MarkerChild);
                                // Markers without an id still get the collision flag but are left
                                // out of the returned map, so the diff below never tracks them.
                                if (!TextUtils.isEmpty(h5MarkerChild.id)) {
                                    collisionMarkers.put(h5MarkerChild.id, h5MarkerChild);
                                }
                            }
                        } else {
                            RVLogger.w("RVEmbedMapView", "cell child target is not marker");
                        }
                    }
                }
            }
        }
        return collisionMarkers;
    }

    /**
     * Runs one collision pass and applies only the changes relative to the previous pass; force is
     * used only in the debug log.
     */
    private void doCollisionMarkers(RVCameraPosition cameraPosition, boolean force) {
        if (this.mMapContainer.debuggable) {
            RVLogger.d("RVEmbedMapView", "doCollisionMarkers: " + cameraPosition.target.getLatitude() + "," + cameraPosition.target.getLongitude() + " " + cameraPosition.zoom + " " + force);
        }
        Map<String, H5MapMarker> collisionMarkers = doCollisionMarkers(this.mMapContainer.getMap().getProjection());
        Map<String, H5MapMarker> addMarkers = new HashMap<>();
        Map<String, H5MapMarker> removeMarkers = new HashMap<>();
        for (Map.Entry<String, H5MapMarker> entry : this.mMapContainer.markerController.h5MapMarkers.entrySet()) {
            String id = entry.getKey();
            H5MapMarker h5MapMarker = entry.getValue();
            // A marker counts as newly hidden only when it was absent from last pass's set; these
            // are counted for the summary log.
            if (collisionMarkers.containsKey(id)) {
                if (!this.mCollisionHideMarkers.containsKey(id)) {
                    addMarkers.put(id, h5MapMarker);
                    h5MapMarker.onClusterStateChanged();
                }
                // Still colliding markers skip onClusterStateChanged here; their collision flag
                // was already applied on an earlier pass.
                continue;
            }
            // A marker that collided on the last pass but not now has its cluster root and
            // collision flag cleared before it is refreshed.
            if (this.mCollisionHideMarkers.containsKey(id)) {
                removeMarkers.put(id, h5MapMarker);
                h5MapMarker.setClusteredRoot(null);
                h5MapMarker.setCollision(false);
            }
            // Every non-colliding marker is refreshed on each pass, including ones that never
            // collided.
            h5MapMarker.onClusterStateChanged();
        }
        // Replacing the set only after the diff makes this pass the baseline for the next one.
        this.mCollisionHideMarkers.clear();
        this.mCollisionHideMarkers.putAll(collisionMarkers);
        RVLogger.d("RVEmbedMapView", "add collision " + addMarkers.size() + " markers and delete collision " + removeMarkers.size() + " markers with total collision " + collisionMarkers.size() + " markers");
    }

    public boolean isWatchCamera() {
        return this.mWatchCamera;
    }

    /**
     * Skipped when no marker watches the camera, on the web map SDK, or when collision is disabled
     * in config; errors are logged so a failed pass does not break camera handling.
     */
    public void onCameraChanged(RVCameraPosition cameraPosition, boolean force) {
        if (this.mWatchCamera) {
            RVAMap map = this.mMapContainer.getMap();
            if (map != null && map.isWebMapSdk()) {
                return;
            }
            if (!this.mMapContainer.configController.isMapDoCollisionEnabled()) {
                return;
            }
            try {
                doCollisionMarkers(cameraPosition, force);
            } catch (Throwable e) {
                RVLogger.e("RVEmbedMapView", e);
            }
        }
    }

    /**
     * Same guards as onCameraChanged, but a pass runs on every intermediate camera update, with
     * force always false.
     */
    public void onCameraChanging(RVCameraPosition cameraPosition) {
        if (this.mWatchCamera) {
            RVAMap map = this.mMapContainer.getMap();
            if (map != null && map.isWebMapSdk()) {
                return;
            }
            if (!this.mMapContainer.configController.isMapDoCollisionEnabled()) {
                return;
            }
            try {
                doCollisionMarkers(cameraPosition, false);
            } catch (Throwable e) {
                RVLogger.e("RVEmbedMapView", e);
            }
        }
    }

    /**
     * Must be called after the marker set changes; it stops at the first marker that requests
     * camera watching and leaves the flag false for an empty set.
     */
    public void onMarkersChanged() {
        this.mWatchCamera = false;
        if (this.mMapContainer.markerController.h5MapMarkers.size() != 0) {
            Iterator<Map.Entry<String, H5MapMarker>> it = this.mMapContainer.markerController.h5MapMarkers.entrySet().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (it.next().getValue().isWatchCameraForCollision()) {
                    this.mWatchCamera = true;
                    break;
                }
            }
        }
    }
}
