// Stand-in for the Ariver map SDK wrapper type IMarker (not served): the calls the tree's SDK adapters implement and its RV wrappers make.
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimation;
import java.util.List;

public interface IMarker<T> extends IMapSDKNode<T> {
    void destroy();
    List<IBitmapDescriptor> getIcons();
    String getId();
    Object getObject();
    ILatLng getPosition();
    float getRotateAngle();
    String getSnippet();
    String getTitle();
    float getZIndex();
    void hideInfoWindow();
    boolean isInfoWindowShown();
    boolean isVisible();
    void remove();
    void setAnimation(IAnimation animation);
    void setFlat(boolean flat);
    void setIcon(IBitmapDescriptor bitmapDescriptor);
    void setObject(Object object);
    void setPosition(ILatLng latLng);
    void setPositionByPixels(int px, int py);
    void setRotateAngle(float rotateAngle);
    void setSnippet(String snippet);
    void setTitle(String title);
    void setVisible(boolean visible);
    void setZIndex(float zIndex);
    void showInfoWindow();
    void startAnimation();
}
