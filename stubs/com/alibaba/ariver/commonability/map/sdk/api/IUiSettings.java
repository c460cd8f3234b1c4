// Stand-in for the Ariver map SDK wrapper type IUiSettings (not served): the calls the tree's SDK adapters implement and its RV wrappers make.
package com.alibaba.ariver.commonability.map.sdk.api;

public interface IUiSettings<T> extends IMapSDKNode<T> {
    boolean isCompassEnabled();
    boolean isMyLocationButtonEnabled();
    boolean isScaleControlsEnabled();
    boolean isZoomControlsEnabled();
    void setAllGesturesEnabled(boolean enabled);
    void setCompassEnabled(boolean enabled);
    void setGestureScaleByMapCenter(boolean enabled);
    void setLogoCenter(int x, int y);
    void setLogoPosition(int position);
    void setMyLocationButtonEnabled(boolean enabled);
    void setRotateGesturesEnabled(boolean enabled);
    void setScaleControlsEnabled(boolean enabled);
    void setScrollGesturesEnabled(boolean enabled);
    void setTiltGesturesEnabled(boolean enabled);
    void setZoomControlsEnabled(boolean enabled);
    void setZoomGesturesEnabled(boolean enabled);
    void setZoomInByScreenCenter(boolean enabled);
}
