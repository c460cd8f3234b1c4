// Stand-in for the Ariver map SDK wrapper type ICameraUpdateFactory (not served): the calls the tree's SDK adapters implement and its RV wrappers make.
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;

public interface ICameraUpdateFactory<T> extends IMapSDKNode<T> {
    ICameraUpdate changeBearing(float bearing);
    ICameraUpdate changeLatLng(ILatLng latLng);
    ICameraUpdate changeTilt(float tilt);
    ICameraUpdate newCameraPosition(ICameraPosition cameraPosition);
    ICameraUpdate newLatLng(ILatLng latLng);
    ICameraUpdate newLatLngBounds(ILatLngBounds bounds, int padding);
    ICameraUpdate newLatLngBoundsRect(ILatLngBounds bounds, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom);
    ICameraUpdate newLatLngZoom(ILatLng latLng, float zoom);
    ICameraUpdate zoomTo(float zoom);
}
