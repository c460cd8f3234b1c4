/*
 * Static camera helpers for AMap maps: animated and instant moves to a point with or without the
 * default zoom, zoom steps, bounds fitting, and plain midpoint and distance arithmetic on
 * coordinates. Most take the 2D maps2d map, while moveCamera2Pos and zoomMapToSpecifyRegion take
 * the com.amap.api.maps types. Durations and the default zoom come from MapConfig.
 */
package com.cytavel.mapbundle;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

public class MapHelper {


    /**
     * Animates to latLng at DEFAULT_ZOOM over LOCATE_ANIMATION_MS; a null point or null map is a
     * no-op.
     */
    public static void animateToLatLngZoom(final LatLng latLng, final AMap map) {
        if (latLng == null || map == null) {
            return;
        }
        CameraUpdate position = CameraUpdateFactory.newLatLngZoom(latLng, MapConfig.DEFAULT_ZOOM);
        map.animateCamera(position, MapConfig.LOCATE_ANIMATION_MS, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, MapConfig.DEFAULT_ZOOM);
                map.moveCamera(update);
                resetZoom(map);
            }
        });
    }

    public static void animateToCoordinateZoom(double lat, double lng, AMap map) {
        // Only wraps the coordinates; the null-map check happens in animateToLatLngZoom.
        LatLng validateLatLng = new LatLng(lat, lng);
        animateToLatLngZoom(validateLatLng, map);
    }

    public static void zoomIn(final AMap map) {
        // The map must be non-null; a null camera position returns without change. Example: zoom
        // 15 animates to 16 around the current target over ZOOM_ANIMATION_MS, with no callback.
        final CameraPosition cameraPosition = map.getCameraPosition();
        if (cameraPosition == null) {
            return;
        }
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(cameraPosition.target, cameraPosition.zoom + 1);
        map.animateCamera(update, MapConfig.ZOOM_ANIMATION_MS, null);
    }


    public static void resetZoom(final AMap map) {
        zoomTo(map, MapConfig.DEFAULT_ZOOM);
    }

    public static void zoomTo(final AMap map, final float zoomLevel) {
        // Instant zoom change that keeps the current target; the map must be non-null.
        CameraUpdate update = CameraUpdateFactory.zoomTo(zoomLevel);
        map.moveCamera(update);
    }


    public static void animateToLatLng(final LatLng latLng, final AMap map) {
        if (latLng == null || map == null) {
            return;
        }
        // Like animateToLatLngZoom but keeps the current zoom and calls the animateCamera overload
        // without a duration; cancelling still jumps to the target.
        CameraUpdate position = CameraUpdateFactory.newLatLng(latLng);
        map.animateCamera(position, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {
                CameraUpdate update = CameraUpdateFactory.newLatLng(latLng);
                map.moveCamera(update);
            }
        });
    }

    public static void animateToCoordinate(double lat, double lng, AMap map) {
        LatLng validateLatLng = new LatLng(lat, lng);
        animateToLatLng(validateLatLng, map);
    }


    /**
     * 计算两点在map上的中点
     */
    public static LatLng midpoint(LatLng base, LatLng startPoint) {
        // Example: (30, 120) and (32, 122) give (31, 121).
        return new LatLng((base.latitude + startPoint.latitude) / 2.0, (base.longitude + startPoint.longitude) / 2.0);
    }

    /**
     * 按经纬度差计算两点间的直线距离
     */
    public static double distance(LatLng base, LatLng startPoint) {
        // Euclidean length in degrees, not metres: points (0, 0) and (3, 4) give 5.
        double x = startPoint.latitude - base.latitude;
        x = Math.pow(x, 2);
        double y = startPoint.longitude - base.longitude;
        y = Math.pow(y, 2);
        return Math.sqrt(x + y);
    }

    public static void animateToBounds(AMap map, LatLngBounds bounds, int left, int top, int right, int bottom) {
        // Paddings go in the order left, top, right, bottom; neither map nor bounds is checked for
        // null.
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, left, top, right, bottom);
        map.animateCamera(update);
    }

    /**
     * Moves a 3D map's camera to the position at its current zoom; a null map makes this a no-op.
     */
    public static void moveCamera2Pos(double lat, double lng, com.amap.api.maps.AMap map) {
        if (map == null) {
            return;
        }
        map.moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLng(new com.amap.api.maps.model.LatLng(lat, lng)));
    }

    /**
     * Fits a 3D map's camera to the bounds, keeping the given pixel paddings free on each side.
     */
    public static void zoomMapToSpecifyRegion(com.amap.api.maps.AMap map, com.amap.api.maps.model.LatLngBounds bounds,
                                              int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        if (map == null || bounds == null) {
            return;
        }
        // Paddings are passed left, right, top, bottom, as this method's parameters are listed,
        // unlike the left, top, right, bottom order of animateToBounds.
        map.animateCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngBoundsRect(bounds, paddingLeft, paddingRight, paddingTop, paddingBottom));
    }
}
