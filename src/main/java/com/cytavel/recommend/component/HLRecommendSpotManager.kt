package com.cytavel.recommend.component

import android.content.Context
import android.location.Location
import android.os.Handler
import android.os.Looper
import com.amap.api.maps.AMap
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.pickupspot.AreaInfo
import com.amap.pickupspot.RecommendSpotInfo
import com.amap.pickupspot.RecommendSpotManager
import com.amap.pickupspot.RequestRecommendSpotListener
import com.cytavel.map.manager.HLMapLbsManager
import com.cytavel.map.model.base.HLLatLonPoint
import com.cytavel.map.model.recommend.AoiInfo
import com.cytavel.map.model.regeo.HLReGeoAddress
import com.cytavel.map.model.regeo.HLReGeoCodeQuery
import com.cytavel.map.model.recommend.HLSmartRecommendPointQuery
import java.util.concurrent.Executors

/**
 * The app's own pickup-spot manager over the map's location services. When the camera stops (auto
 * attach on) it loads the smart recommend points around the centre, draws them as [HLRecommendSpot]s
 * and their area as an [HLAreaOverlay], and attaches to the nearest spot within the attach distance
 * (with business-area adsorb on and the centre inside the area, to the nearest spot of the area);
 * with none it reverse-geocodes the centre and reports the address as a failed attach.
 */
class HLRecommendSpotManager(
    context: Context,
    private val aMap: AMap,
    private val options: HLRecommendSpotOptions
) {

    interface AttachRecommendSpotCallback {
        fun attachedRecommendSpot(info: RecommendSpotInfo?)

        fun attachedRecommendSpotFailed(address: HLReGeoAddress?)
    }

    companion object {
        const val CODE_SUCCESS = 10000

        /**
         * The spot nearest to [target] within [attachDistance] metres, or null when every spot is
         * farther.
         */
        fun findAttachSpot(target: LatLng, spots: List<RecommendSpotInfo>, attachDistance: Int): RecommendSpotInfo? {
            var nearest: RecommendSpotInfo? = null
            var nearestDistance = Float.MAX_VALUE
            val distance = FloatArray(1)
            for (spot in spots) {
                val location = spot.location ?: continue
                Location.distanceBetween(target.latitude, target.longitude, location.latitude, location.longitude, distance)
                if (distance[0] <= attachDistance && distance[0] < nearestDistance) {
                    nearestDistance = distance[0]
                    nearest = spot
                }
            }
            return nearest
        }
    }

    private val appContext = context.applicationContext
    private val mainHandler = Handler(Looper.getMainLooper())
    private val executor = Executors.newSingleThreadExecutor()
    private val spots = ArrayList<HLRecommendSpot>()
    private var aois: List<AoiInfo> = emptyList()
    private var areaOverlay: HLAreaOverlay? = null
    private var searchRadius = 200
    private var spotCount = 3
    private var attachDistance = 100
    private var zoomLevel = 0
    private var autoAttachEnable = true
    private var businessAreaAdsorbEnable = false
    private var attachCallback: AttachRecommendSpotCallback? = null
    private var requestListener: RequestRecommendSpotListener? = null
    private var areaChangedListener: RecommendSpotManager.OnAreaChangedListener? = null
    private var requestSeq = 0

    private val cameraChangeListener = object : AMap.OnCameraChangeListener {
        override fun onCameraChange(position: CameraPosition?) {
        }

        override fun onCameraChangeFinish(position: CameraPosition?) {
            val target = position?.target ?: return
            if (autoAttachEnable) {
                requestRecommendSpot(target)
            }
        }
    }

    init {
        aMap.addOnCameraChangeListener(cameraChangeListener)
    }

    fun setRecommendSpotSearchRadius(radius: Int) {
        searchRadius = radius
    }

    fun setSpotCount(count: Int) {
        spotCount = count
    }

    fun setAutoAttachEnable(enable: Boolean) {
        autoAttachEnable = enable
    }

    fun setBusinessAreaAdsorbEnable(enable: Boolean) {
        businessAreaAdsorbEnable = enable
    }

    /**
     * Attaches the same way for every mode.
     */
    fun setAttachDistance(distance: Int, mode: Int) {
        attachDistance = distance
    }

    /**
     * Spots are drawn only while the camera zoom is at least this level.
     */
    fun setZoomLevel(level: Int) {
        zoomLevel = level
    }

    fun setAttachRecommendSpotCallback(callback: AttachRecommendSpotCallback?) {
        attachCallback = callback
    }

    fun setRequestRecommendSpotListener(listener: RequestRecommendSpotListener?) {
        requestListener = listener
    }

    fun setOnAreaChangedListener(listener: RecommendSpotManager.OnAreaChangedListener?) {
        areaChangedListener = listener
    }

    fun getRecommendSpots(): List<RecommendSpotInfo> = spots.mapNotNull { it.getSpotInfo() }

    /**
     * Draws the area with the given id (of the last loaded areas) in place of the current one.
     */
    fun selectArea(areaId: String?) {
        drawArea(aois.firstOrNull { it.id == areaId })
    }

    fun requestRecommendSpot(target: LatLng) {
        val seq = ++requestSeq
        executor.execute {
            val query = HLSmartRecommendPointQuery()
            query.point = HLLatLonPoint(target.latitude, target.longitude)
            query.radius = searchRadius
            val result = HLMapLbsManager.getSmartRecommendPoint(appContext, query)
            val infos = result.recommendPoints.take(spotCount).map {
                RecommendSpotInfo().apply {
                    title = it.name
                    location = LatLng(it.lat, it.lon)
                    distance = it.distance.toInt()
                }
            }
            val areas = listOfNotNull(result.aoiInfo) + result.otherAoiInfos.orEmpty()
            mainHandler.post {
                if (seq == requestSeq) {
                    onSpotsLoaded(seq, target, infos, areas)
                }
            }
        }
    }

    private fun onSpotsLoaded(seq: Int, target: LatLng, infos: List<RecommendSpotInfo>, areas: List<AoiInfo>) {
        drawSpots(infos)
        aois = areas
        drawArea(areas.firstOrNull())
        if (areas.isNotEmpty()) {
            areaChangedListener?.a(areas.map { aoi -> AreaInfo().apply { id = aoi.id; name = aoi.name } })
        }
        requestListener?.onRequestRecommendSpot(CODE_SUCCESS, "")
        val callback = attachCallback ?: return
        if (!autoAttachEnable) {
            return
        }
        val overlay = areaOverlay
        val attached = if (businessAreaAdsorbEnable && overlay != null && overlay.contains(target)) {
            findAttachSpot(target, infos.filter { it.location != null && overlay.contains(it.location) }, Int.MAX_VALUE)
        } else {
            findAttachSpot(target, infos, attachDistance)
        }
        if (attached != null) {
            callback.attachedRecommendSpot(attached)
            return
        }
        executor.execute {
            val query = HLReGeoCodeQuery()
            query.point = HLLatLonPoint(target.latitude, target.longitude)
            query.radius = searchRadius.toFloat()
            val address = HLMapLbsManager.getReGeoAddress(appContext, query).reGeoAddress
            mainHandler.post {
                if (seq == requestSeq) {
                    attachCallback?.attachedRecommendSpotFailed(address)
                }
            }
        }
    }

    private fun drawSpots(infos: List<RecommendSpotInfo>) {
        spots.forEach { it.destroy() }
        spots.clear()
        val zoom = aMap.cameraPosition?.zoom ?: 0f
        if (zoom < zoomLevel) {
            return
        }
        infos.forEach {
            val spot = HLRecommendSpot(appContext, aMap, it, options)
            spot.setSpotVisible(options.isVisible)
            spots.add(spot)
        }
    }

    private fun drawArea(aoi: AoiInfo?) {
        areaOverlay?.clear()
        areaOverlay = if (aoi != null && options.isVisible) HLAreaOverlay(appContext, aMap, options, aoi) else null
    }

    fun destroy() {
        requestSeq++
        aMap.removeOnCameraChangeListener(cameraChangeListener)
        spots.forEach { it.destroy() }
        spots.clear()
        areaOverlay?.clear()
        areaOverlay = null
        executor.shutdownNow()
    }
}
