// Stand-in for the Ariver map SDK wrapper type IMapProjection (not served): the calls the tree's SDK adapters implement and its RV wrappers make.
package com.alibaba.ariver.commonability.map.sdk.api.mapcore;

import android.graphics.Point;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.RVDPoint;

public interface IMapProjection<T> extends IMapSDKNode<T> {
    boolean geo2LonLat(int x, int y, RVDPoint point);
    boolean lonLat2Geo(double longitude, double latitude, Point point);
}
