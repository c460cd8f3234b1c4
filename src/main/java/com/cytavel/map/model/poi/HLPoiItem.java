package com.cytavel.map.model.poi;

/**
 * A point of interest near a looked-up position: name, type, position and distance in metres.
 */
public class HLPoiItem {
    private final String name;
    private final String type;
    private final double latitude;
    private final double longitude;
    private final int distance;

    public HLPoiItem(String name, String type, double latitude, double longitude, int distance) {
        this.name = name;
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getDistance() {
        return distance;
    }
}
