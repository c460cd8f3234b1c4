/*
 * Forwards map events to Flutter through the injected callback, tagging every call with the
 * channel id given at construction so the receiver can tell which map view sent it. Each handler
 * names its event with a fixed string and passes no payload, the raw coordinate or marker bean, or
 * a small map of fields built per call.
 */
package com.cytavel.fmap.protocol.map.listener

import android.content.Context

import com.cytavel.fmap.protocol.map.beans.marker.MopedMapMarkBean
import com.cytavel.fmap.protocol.map.common.bean.HBLatLng

/**
 * 地图事件监听器
 */
class HBFMapListener(
    _context: Context?,
    _id: Double,
    _callback: IHBFMapSendActionToFlutter
) {
    private var channelId: Double = _id
    private var context: Context? = _context
    private var callback: IHBFMapSendActionToFlutter = _callback

    /**
     * 地图加载完成
     */
    fun onMapLoaded() {
        callback.doAction(channelId, "onMapLoaded")
    }

    /**
     * 点击地图
     */
    fun onMapClick(latLng: HBLatLng) {
        callback.doAction(channelId, "onMapClick", latLng)
    }

    fun onCameraChange(target: HBLatLng, zoom: Float) {
        val backMap = LinkedHashMap<String, Any>()
        backMap["target"] = target
        backMap["zoom"] = zoom
        // The change and finish events both send eventType 0, so the receiver tells them apart
        // only by the event name.
        backMap["eventType"] = 0
        callback.doAction(channelId, "onCameraChange", backMap)
    }

    fun onCameraChangeFinish(target: HBLatLng, zoom: Float) {
        val backMap = LinkedHashMap<String, Any>()
        backMap["target"] = target
        backMap["zoom"] = zoom
        backMap["eventType"] = 0
        callback.doAction(channelId, "onCameraChangeFinish", backMap)
    }

    fun onTouch(action: HBTouchAction) {
        val backMap = HashMap<String, Any>()
        // Only the action's value crosses the channel, not the action object itself.
        backMap["action"] = action.value
        callback.doAction(channelId, "onMapTouch", backMap)
    }

    /**
     * Always returns true after forwarding, whatever the callback does with the event.
     */
    fun onMarkerClick(mapMarkBean: MopedMapMarkBean): Boolean {
        callback.doAction(channelId, "onMarkerClick", mapMarkBean)
        return true
    }

    fun onInfoWindowClick(mapMarkBean: MopedMapMarkBean?) {
        callback.doAction(channelId, "onMarkerInfoWindowClick", mapMarkBean)
    }

    fun onMyLocationChange(latitude: Double, longitude: Double) {
        val backMap = LinkedHashMap<String, Any>()
        backMap["latitude"] = latitude
        backMap["longitude"] = longitude
        callback.doAction(channelId, "OnMyLocationChange", backMap)
    }
}
