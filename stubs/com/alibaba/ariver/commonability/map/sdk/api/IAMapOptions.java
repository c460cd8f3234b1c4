// Stand-in for the Ariver map SDK wrapper type IAMapOptions (not served): the calls the tree's SDK adapters implement and its RV wrappers make.
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;

public interface IAMapOptions<T> extends IMapSDKNode<T> {
    int LOGO_POSITION_BOTTOM_RIGHT();
    IAMapOptions<T> camera(ICameraPosition camera);
    IAMapOptions<T> compassEnabled(boolean enabled);
    ICameraPosition getCamera();
    boolean getCompassEnabled();
    int getLogoPosition();
    boolean getRotateGesturesEnabled();
    boolean getScaleControlsEnabled();
    boolean getScrollGesturesEnabled();
    boolean getTiltGesturesEnabled();
    boolean getZoomControlsEnabled();
    boolean getZoomGesturesEnabled();
    IAMapOptions<T> logoPosition(int position);
    IAMapOptions<T> rotateGesturesEnabled(boolean enabled);
    IAMapOptions<T> scaleControlsEnabled(boolean enabled);
    IAMapOptions<T> scrollGesturesEnabled(boolean enabled);
    IAMapOptions<T> tiltGesturesEnabled(boolean enabled);
    IAMapOptions<T> zoomControlsEnabled(boolean enabled);
    IAMapOptions<T> zoomGesturesEnabled(boolean enabled);
}
