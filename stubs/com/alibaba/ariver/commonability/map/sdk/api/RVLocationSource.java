// Stand-in for the Ariver map location source type (not served): feeds the map's "my location" layer.
package com.alibaba.ariver.commonability.map.sdk.api;

import android.location.Location;

public interface RVLocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
