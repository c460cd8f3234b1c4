package com.cytavel.map.model.recommend;

/**
 * One recommended pickup point: its name, position and distance in metres from the queried
 * position.
 */
public class HLRecommendPoint {
    private final String name;
    private final double lat;
    private final double lon;
    private final double distance;

    public HLRecommendPoint(String name, double lat, double lon, double distance) {
        this.name = name;
        this.lat = lat;
        this.lon = lon;
        this.distance = distance;
    }

    public String getName() {
        return name;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public double getDistance() {
        return distance;
    }

    @Override
    public String toString() {
        return name + "(" + lat + "," + lon + ")" + distance + "m";
    }
}
