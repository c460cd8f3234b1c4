// Stand-in for the Ariver map marker pair (not served): a marker of the page's data and the map's own
// marker that shows it. For marker collision it is a grid target (its last screen point): a marker
// whose data asks for collision with markers ("collision" naming "marker") can be hidden by a
// higher-ranked one near it; it shows while it is neither collided nor held in a cluster.
package com.alibaba.ariver.commonability.map.app.core;

import android.graphics.Point;

import com.alibaba.ariver.commonability.map.app.data.Marker;
import com.alibaba.ariver.commonability.map.app.marker.grid.CellTarget;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;

public class H5MapMarker implements CellTarget {
    public Marker marker;
    public final RVMarker rvMarker;
    public final String id;
    public Point screenLocation;
    private boolean mCollision;
    private H5MapMarker mClusteredRoot;

    public H5MapMarker(Marker marker, RVMarker rvMarker) {
        this.marker = marker;
        this.rvMarker = rvMarker;
        this.id = marker != null ? marker.id : null;
    }

    public void setRotateAngle(float angle) {
        if (rvMarker != null) {
            rvMarker.setRotateAngle(angle);
        }
    }

    @Override
    public Point toPoint() {
        return screenLocation;
    }

    public RVLatLng getPosition() {
        return rvMarker != null ? rvMarker.getPosition() : null;
    }

    public boolean canCollision() {
        return marker != null && marker.collision != null && marker.collision.contains("marker");
    }

    public boolean isWatchCameraForCollision() {
        return canCollision();
    }

    /** Whether the marker is on the map at all (collision and clustering aside). */
    public boolean isVisible() {
        return rvMarker != null;
    }

    public boolean isClustered() {
        return mClusteredRoot != null;
    }

    public void setClusteredRoot(H5MapMarker root) {
        mClusteredRoot = root;
    }

    public void setCollision(boolean collision) {
        mCollision = collision;
        onClusterStateChanged();
    }

    public void onClusterStateChanged() {
        if (rvMarker != null) {
            rvMarker.setVisible(isVisible() && !mCollision && !isClustered());
        }
    }
}
