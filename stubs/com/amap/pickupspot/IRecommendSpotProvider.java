// Stand-in for the spot source of the AMap recommend-pickup-spot SDK, which is not served: the app
// supplies the spots around a position, how far to search, how many to keep and how long to wait.
package com.amap.pickupspot;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public interface IRecommendSpotProvider {
    int getSearchRadius();

    int getSpotCount();

    List<RecommendSpotInfo> getRecommendSpotInfos(LatLng lng);

    long getTimeout();
}
