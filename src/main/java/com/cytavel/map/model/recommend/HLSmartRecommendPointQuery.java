package com.cytavel.map.model.recommend;

import com.cytavel.map.model.base.HLLatLonPoint;

/**
 * A smart pickup-point query: the points within radius metres of a position, with the caller's
 * credentials and the user and experiment values passed through.
 */
public class HLSmartRecommendPointQuery {
    private int radius;
    private HLLatLonPoint point;
    private String appKey;
    private String secretKey;
    private String userActionFeature;
    private String abType;
    private boolean batchRet;
    private String userGuid;

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public HLLatLonPoint getPoint() {
        return point;
    }

    public void setPoint(HLLatLonPoint point) {
        this.point = point;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getUserActionFeature() {
        return userActionFeature;
    }

    public void setUserActionFeature(String userActionFeature) {
        this.userActionFeature = userActionFeature;
    }

    public String getAbType() {
        return abType;
    }

    public void setAbType(String abType) {
        this.abType = abType;
    }

    public boolean isBatchRet() {
        return batchRet;
    }

    public void setBatchRet(boolean batchRet) {
        this.batchRet = batchRet;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }
}
