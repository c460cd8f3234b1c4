package com.cytavel.mapbundle.cover.data;

/**
 * One coordinate of a cover item (marker, polyline, polygon, circle): latitude and longitude.
 */
public class PositionData {

    public double lat;

    public double lng;
}
