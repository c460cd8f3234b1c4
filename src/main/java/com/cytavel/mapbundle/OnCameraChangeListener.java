/*
 * Camera callbacks relayed by MapManager with its map: each change while moving, then the final
 * position.
 */
package com.cytavel.mapbundle;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.CameraPosition;

public interface OnCameraChangeListener {

    void onCameraChange(AMap map, CameraPosition cameraPosition);

    void onCameraChangeFinish(AMap map, CameraPosition cameraPosition);

}
