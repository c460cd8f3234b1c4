// Stand-in for the request listener of the AMap recommend-pickup-spot SDK, which is not served:
// told after each spot request with its result code (RecommendSpotManager.CODE_SUCCESS when spots
// came back) and a message.
package com.amap.pickupspot;

public interface RequestRecommendSpotListener {
    void onRequestRecommendSpot(int code, String message);
}
