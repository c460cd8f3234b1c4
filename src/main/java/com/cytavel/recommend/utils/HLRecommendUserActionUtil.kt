/*
 * Serializes the caller's current POI and device location fix into one JSON feature string for
 * recommendations. POI fields are copied first and location fields second. Where both inputs
 * exist, the location values win for lat, lon, adCode, cityCode, cityName and address, while
 * mapLat, mapLon, the address strings and the POI ids stay from the POI. fromType records the
 * source: "2" when a POI is given, "1" for a location only, and "3" for a foreground location
 * without a POI. Any exception while building or serializing yields an empty string instead of
 * JSON.
 */
package com.cytavel.recommend.utils

import com.amap.api.location.AMapLocation
import com.blankj.utilcode.util.GsonUtils
import com.cytavel.recommend.model.RecommendPoi
import com.cytavel.recommend.model.RecommendUserActionFeatureData

/**
 * 获取UserAction参数工具类
 */
object HLRecommendUserActionUtil {

    /**
     * Both inputs may be null. With neither given and isForegroundLocation false, fromType is
     * never assigned here, and only the defaults of RecommendUserActionFeatureData are serialized.
     */
    fun buildUserActionJson(
        currentPoi: RecommendPoi?,
        currentLocation: AMapLocation?,
        isForegroundLocation: Boolean
    ): String {
        try {
            val recommendUserActionFeatureData = RecommendUserActionFeatureData()
            if (null != currentPoi) {
                recommendUserActionFeatureData.mapLat = currentPoi.mapLat
                recommendUserActionFeatureData.mapLon = currentPoi.mapLon
                recommendUserActionFeatureData.lat = currentPoi.lat
                recommendUserActionFeatureData.lon = currentPoi.lon
                recommendUserActionFeatureData.longAddr = currentPoi.longAddr
                recommendUserActionFeatureData.shortAddr = currentPoi.shortAddr
                recommendUserActionFeatureData.adCode = currentPoi.adCode
                recommendUserActionFeatureData.cityCode = currentPoi.cityCode
                recommendUserActionFeatureData.cityName = currentPoi.cityName
                recommendUserActionFeatureData.poiId = currentPoi.poiId
                recommendUserActionFeatureData.poiType = currentPoi.poiType
                // address takes originalShortAddr here, but the location's address overwrites it
                // whenever currentLocation is non-null.
                recommendUserActionFeatureData.address = currentPoi.originalShortAddr
                recommendUserActionFeatureData.fromType = "2"// 搜索点 ;
            }
            if (null != currentLocation) {
                recommendUserActionFeatureData.poiName =
                    currentLocation.poiName // 定位到的POI名称;
                recommendUserActionFeatureData.aoiName =
                    currentLocation.aoiName // 定位到的AOI名称;
                recommendUserActionFeatureData.speed = currentLocation.speed// 智能定位返回值，速度（单位：m/s）
                // bearing and accuracy are stored as strings via toString, e.g. a bearing of 90.0f
                // becomes "90.0".
                recommendUserActionFeatureData.bearing = currentLocation.bearing.toString() // 智能定位返回值，设备的航向（角度）
                recommendUserActionFeatureData.speed = currentLocation.speed// 智能定位返回值，速度（单位：m/s）
                recommendUserActionFeatureData.lat = currentLocation.latitude// 智能定位返回值，纬度
                recommendUserActionFeatureData.lon = currentLocation.longitude// 智能定位返回值，经度
                recommendUserActionFeatureData.adCode =
                    currentLocation.adCode // 智能定位返回值，AdCode
                recommendUserActionFeatureData.cityCode = currentLocation.cityCode // 城市Code

                recommendUserActionFeatureData.cityName = currentLocation.city
                recommendUserActionFeatureData.description = currentLocation.description // 智能定位返回值，位置描述
                recommendUserActionFeatureData.province = currentLocation.province // 智能定位返回值，省
                recommendUserActionFeatureData.buildingId = currentLocation.buildingId
                recommendUserActionFeatureData.street = currentLocation.street
                recommendUserActionFeatureData.streetNum = currentLocation.streetNum
                recommendUserActionFeatureData.buildingId = currentLocation.buildingId
                // course holds the positioning scenario from conScenario as a string, not a
                // heading.
                recommendUserActionFeatureData.course =
                    currentLocation.conScenario.toString() // 智能定位返回值，所处场景
                recommendUserActionFeatureData.gpsAccuracyStatus =
                    currentLocation.gpsAccuracyStatus // GPS状态
                recommendUserActionFeatureData.locationDetail = currentLocation.locationDetail
                recommendUserActionFeatureData.coordType = currentLocation.coordType
                recommendUserActionFeatureData.accuracy = currentLocation.accuracy.toString()
                recommendUserActionFeatureData.address = currentLocation.address// 定位结果的地址描述信息
                // This is set only when there is no POI, so a POI-sourced "2" is kept even when
                // location data is merged in.
                if (null == currentPoi) {
                    recommendUserActionFeatureData.fromType = "1";// 定位点
                }
            }
            // This runs after the location block, so for a foreground call without a POI, "3"
            // replaces the "1" set above, even when currentLocation is null.
            if (isForegroundLocation && null == currentPoi) {
                recommendUserActionFeatureData.fromType = "3";// 前台定位点
            }
            return GsonUtils.toJson(recommendUserActionFeatureData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }
}
