/*
 * Wraps one of four fixed cover-kind strings. The private constructor lets instances come only
 * from the factory methods, and each call makes a new object, so compare getType values, not
 * references.
 */
package com.cytavel.mapbundle.cover.data;

public class CoverType {

    public static final String COVER_MARKER = "cover.marker";
    public static final String COVER_POLYGON = "cover.polygon";
    public static final String COVER_CIRCLE = "cover.circle";
    public static final String COVER_POLYLINE = "cover.polyline";

    private String type;

    private CoverType(String type) {
        this.type = type;
    }

    public static CoverType coverCircle() {
        return new CoverType(COVER_CIRCLE);
    }

    public static CoverType coverMarker() {
        return new CoverType(COVER_MARKER);
    }

    public static CoverType coverPolygon() {
        return new CoverType(COVER_POLYGON);
    }

    public static CoverType coverPolyline() {
        return new CoverType(COVER_POLYLINE);
    }

    public String getType() {
        return type;
    }
}
