/*
 * Callback that receives a list of LatLng positions when an item is shown.
 */
package com.cytavel.mapbundle.cover;

import com.amap.api.maps2d.model.LatLng;

import java.util.List;

/***
 * 图层更新后的动作
 *
 *
 */
public interface IShowListener {
    void onShow(List<LatLng> positions);
}
