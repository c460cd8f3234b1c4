// Stand-in for the spot display options of the AMap recommend-pickup-spot SDK, which is not served:
// the title colour, the colour of the circle around a spot, the spot's dot icon, whether areas are
// drawn and their style. Each setter returns the options for chaining.
package com.amap.pickupspot;

import com.amap.api.maps.model.BitmapDescriptor;

public class RecommendSpotOptions {
    private int textColor = 0xFF3D6EFF;
    private int breatheCircleColor = 0xFF3D6EFF;
    private BitmapDescriptor dotIcon;
    private boolean areaVisible = true;
    private AreaStyle areaStyle;

    public RecommendSpotOptions textColor(int color) {
        textColor = color;
        return this;
    }

    public RecommendSpotOptions breatheCircleColor(int color) {
        breatheCircleColor = color;
        return this;
    }

    public RecommendSpotOptions dotIcon(BitmapDescriptor icon) {
        dotIcon = icon;
        return this;
    }

    public RecommendSpotOptions areaVisible(boolean visible) {
        areaVisible = visible;
        return this;
    }

    public RecommendSpotOptions areaStyle(AreaStyle style) {
        areaStyle = style;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBreatheCircleColor() {
        return breatheCircleColor;
    }

    public BitmapDescriptor getDotIcon() {
        return dotIcon;
    }

    public boolean isAreaVisible() {
        return areaVisible;
    }

    public AreaStyle getAreaStyle() {
        return areaStyle;
    }
}
