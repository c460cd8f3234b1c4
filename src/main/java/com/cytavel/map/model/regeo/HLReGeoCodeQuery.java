package com.cytavel.map.model.regeo;

import com.cytavel.map.model.base.HLLatLonPoint;

/**
 * A reverse-geocode query: the position, the search radius in metres around it, the coordinate
 * system of the position ("autonavi" for AMap coordinates, "gps" for raw GPS), and the caller's
 * credentials and business name passed through.
 */
public class HLReGeoCodeQuery {
    private String appKey;
    private String secretKey;
    private String reGeoQueryType;
    private HLLatLonPoint point;
    private float radius;
    private String layLonType;
    private String businessIdentify;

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

    public String getReGeoQueryType() {
        return reGeoQueryType;
    }

    public void setReGeoQueryType(String reGeoQueryType) {
        this.reGeoQueryType = reGeoQueryType;
    }

    public HLLatLonPoint getPoint() {
        return point;
    }

    public void setPoint(HLLatLonPoint point) {
        this.point = point;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public String getLayLonType() {
        return layLonType;
    }

    public void setLayLonType(String layLonType) {
        this.layLonType = layLonType;
    }

    public String getBusinessIdentify() {
        return businessIdentify;
    }

    public void setBusinessIdentify(String businessIdentify) {
        this.businessIdentify = businessIdentify;
    }
}
