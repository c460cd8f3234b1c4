/*
 * Map timing and zoom constants used by MapHelper, plus a mutable city value held per instance.
 */
package com.cytavel.mapbundle;

public class MapConfig {

    public static final int INTERVAL_MS = 1000;

    //定位动画时长
    public static final int LOCATE_ANIMATION_MS = 800;

    //缩放动画时长
    public static final int ZOOM_ANIMATION_MS = 300;


    public static final float DEFAULT_ZOOM = 18;

    public static final String SP_LAST_LOCATION_CITY = "sp_last_location_city";


    /**
     * Starts empty rather than null; setCity stores whatever it is given, null included.
     */
    private String city = "";

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
