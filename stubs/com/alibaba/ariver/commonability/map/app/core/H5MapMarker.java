// Stand-in for the Ariver map marker pair (not served): a marker of the page's data and the map's own
// marker that shows it.
package com.alibaba.ariver.commonability.map.app.core;

import com.alibaba.ariver.commonability.map.app.data.Marker;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;

public class H5MapMarker {
    public Marker marker;
    public final RVMarker rvMarker;

    public H5MapMarker(Marker marker, RVMarker rvMarker) {
        this.marker = marker;
        this.rvMarker = rvMarker;
    }

    public void setRotateAngle(float angle) {
        if (rvMarker != null) {
            rvMarker.setRotateAngle(angle);
        }
    }
}
