/*
 * Names the grey-release switch keys of the recommend feature and gives a fallback string value
 * for each. greyKeys and defaultValues both cover all ten key constants.
 * GalileoUtils.getGreyLiveData reads the default map directly.
 */
package com.cytavel.recommend.galileo

object GalileoGreyKey {

    /**
     * 吸附距离
     */
    const val adsorbLengthKey = "ph.map.recommend.adsorb.length"

    /**
     * 吸附到AOI点
     */
    const val aoiForceAdhereKey = "ph.map.recommend.aoi.force.adhere"

    /**
     * 路径规划走高德
     */
    const val taxiPathPlanGaodeKey = "taxi.path.plan.gaode"

    /**
     * 新id
     */
    const val aoiForceAdhere2Key = "ph.map.recommend.aoi.force.adhere2"

    /**
     * 乘客端地图sctx灰度
     */
    const val passengerMapSctxKey = "taxi.passenger.map.sctx"

    /**
     * sctx能力
     */
    const val passengerSctxKey = "taxi.passenger.sctx"

    /**
     * 推荐点-自定义
     */
    const val selfDefinedRecommendSpotKey = "map.selfdefined.recommendspot"

    /**
     * 站点推荐点
     */
    const val recommendStationAndroidKey = "map.recommend.station.android"

    /**
     * 首页选城市（添加灰度）
     */
    const val homepageCityKey = "ph.map.app.homepage.city"

    /**
     * 地图定位与追踪
     */
    const val locatingAndTrackingKey = "map.app.locatingandtracking"

    private val greyKeys = arrayOf(
        adsorbLengthKey,
        taxiPathPlanGaodeKey,
        aoiForceAdhereKey,
        aoiForceAdhere2Key,
        passengerMapSctxKey,
        passengerSctxKey,
        selfDefinedRecommendSpotKey,
        homepageCityKey,
        recommendStationAndroidKey,
        locatingAndTrackingKey
    )

    /**
     * Values are strings, so callers parse them; passengerMapSctxKey holds a comma-separated list
     * of four numbers.
     */
    private val defaultValues = mutableMapOf(
        adsorbLengthKey to "100",
        aoiForceAdhereKey to "true",
        taxiPathPlanGaodeKey to "true",
        aoiForceAdhere2Key to "false",
        passengerMapSctxKey to "1.0,1.0,1.0,1.0",
        passengerSctxKey to "true",
        selfDefinedRecommendSpotKey to "true",
        recommendStationAndroidKey to "true",
        homepageCityKey to "false",
        locatingAndTrackingKey to "true",
    )

    /**
     * Returns the array itself, so a caller writing into it changes what every later caller sees.
     */
    fun getGreyKeys() = greyKeys

    /**
     * Hands out the live mutable map: putting or removing an entry changes the value
     * getGreyLiveData seeds for that key.
     */
    fun getDefaultValues() = defaultValues
}
