/*
 * Builds analytics events for recommended points, map movement and recommendation timing, and
 * hands each one to the HiUBT singleton's trackEvent. Every reporter creates one ExposeEvent,
 * ClickButtonEvent or BasePointUbtEvent, fills its business fields with putBusinessInfo inside
 * apply, and sends it at once; the object keeps no state between calls. Reporters that take a map
 * business number derive the event subtype from getBusinessName. recommendExpose is the only
 * asynchronous path: it serializes its list on the IO dispatcher and then tracks the event on
 * Main.
 */
package com.cytavel.recommend.utils

import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.map.model.base.HLLatLonPoint
import com.cytavel.publicbundle.utils.JsonUtils
import com.cytavel.recommend.model.IRecommendPoi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object RecommendUbt {

    /**
     * Maps the map business number to an event subtype: 1, 2 and 6 have names, and any other value
     * yields an empty subtype.
     */
    private fun getBusinessName(mapBusiness: Int): String {
        return when (mapBusiness) {
            1 -> "pax_homepage_new"
            2 -> "ecoexpress_ck_homepage"
            6 -> "app_homepage_new"
            else -> ""
        }
    }

    /**
     * 推荐点性能埋点上报
     * @param locationS 、定位耗时
     * @param mapLocationS 地图sdk定位耗时 单位ms
     * @param pageType
     */
    fun reportRecommendTiming(
        locationS: Int,
        pageType: Int,
        mapLocationS: Int,
        locationTime: Long,
        resultTime: Long,
        startTime: Long
    ) {
        // Delegates to the eight-argument overload, passing 0 for needRecommendRtTime and
        // canUseRecommendTime.
        return reportRecommendTiming(
            locationS,
            pageType,
            mapLocationS,
            locationTime,
            resultTime,
            startTime,
            0,
            0
        )
    }

    /**
     * 推荐点性能埋点上报
     * @param locationS 定位耗时 单位ms
     * @param mapLocationS 地图sdk定位耗时 单位ms
     * @param pageType
     * @param needRecommendRtTime 首页是否需要请求推荐点 1 默认关闭 ； 2 打开
     * @param canUseRecommendTime 用户是否开启定位 1.开启 2 关闭
     */
    fun reportRecommendTiming(
        locationS: Int,
        pageType: Int,
        mapLocationS: Int,
        locationTime: Long,
        resultTime: Long,
        startTime: Long,
        needRecommendRtTime: Int,
        canUseRecommendTime: Int
    ) {
        // Converts milliseconds to seconds and clamps negatives to 0.0, e.g. 1500 gives 1.5 and
        // -20 gives 0.0. The let parameter then shadows the Int argument, so the Double is what
        // gets reported.
        with(locationS / 1000.0) {
            this.takeIf { this < 0 }?.run {
                0.0
            } ?: this
        }.let { locationS ->
            with(mapLocationS / 1000.0) {
                this.takeIf { this < 0 }?.run {
                    0.0
                } ?: this
            }.let { mapLocationS ->
                HiUBT.getInstance().trackEvent(ExposeEvent(
                    "ecoexpress", //业务代码
                    "component_default_page",//subtype
                    "ecoexpress_recommendpoint_timelenth",//eventCode
                    "ecoexpress_recommendpoint_timelenth",//描述
                    1//是否上报attachInfo
                ).apply {
                    // The second values are sent as Double, while pagetype stays an Int.
                    putBusinessInfo("locationsuccess_timelength", locationS)
                    putBusinessInfo("pagetype", pageType)
                    putBusinessInfo("maplocationsuccess_timelength", mapLocationS)
                    // Each timestamp is sent twice, under a plain key and an Org key, both times
                    // as its unconverted Long string.
                    putBusinessInfo("locationTime", locationTime.toString())
                    putBusinessInfo("resultTime", resultTime.toString())
                    putBusinessInfo("startTime", startTime.toString())
                    putBusinessInfo("locationOrgTime", locationTime.toString())
                    putBusinessInfo("resultOrgTime", resultTime.toString())
                    putBusinessInfo("startOrgTime", startTime.toString())
                })
            }
        }


    }

    /**
     * 地图每次滑动埋点上报
     * @param sceneFrom
     * @param actionFrom
     * @param startTime
     * @param endTime
     * @param result
     */
    fun reportMapHotSpot(sceneFrom: Int, actionFrom: Int, startTime: Long, endTime: Long, result: Int) {
        // BasePointUbtEvent takes the event code first and the business code second, the reverse
        // of the ExposeEvent argument order used above.
        HiUBT.getInstance().trackEvent(BasePointUbtEvent(
            "apm_map_hot_spot", //eventCode
            "ecoexpress" //业务code
        ).apply {
            putBusinessInfo("sceneFrom", sceneFrom)
            putBusinessInfo("actionFrom", actionFrom)
            putBusinessInfo("startTimeLength", startTime.toString())
            putBusinessInfo("endTimeLength", endTime.toString())
            // rt is the duration in seconds, e.g. start 1000 and end 3500 give "2.5". It is not
            // clamped, so an end before the start reports a negative value.
            putBusinessInfo("rt", ((endTime - startTime).toDouble() / 1000).toString())
            putBusinessInfo("result", result)
            putBusinessInfo("startOrgTime", startTime.toString())
            putBusinessInfo("endOrgTimeLength", endTime.toString())

        })
    }


    /**
     * 埋点 推荐点 接口耗时统计
     * @param pageType
     * @param locationTime 定位返回时间
     * @param resultTime 接口返回时间
     * @param startTime 开始时间
     * @param recommendRt 推荐点接口耗时
     * @param locationRt 定位耗时
     * @param result 1 成功 2 失败
     */
    fun reportRecommendLoad(
        pageType: Int,
        locationTime: Long,
        resultTime: Long,
        startTime: Long,
        recommendRt: Int,
        locationRt: Int,
        result: Int
    ) {
        // 负数耗时按 0 上报
        val recommendRtOrZero = recommendRt.takeIf { recommendRt >= 0 } ?: 0
        val locationRtOrZero = locationRt.takeIf { locationRt >= 0 } ?: 0

        HiUBT.getInstance().trackEvent(BasePointUbtEvent("apm_map_recommend", "ecoexpress")
            .apply {
                // Unlike in reportRecommendTiming, these durations stay in milliseconds and are
                // sent as strings, e.g. 820 becomes "820".
                putBusinessInfo("recommendLoadRt", recommendRtOrZero.toString())
                putBusinessInfo("recommendLocationRt", locationRtOrZero.toString())
                putBusinessInfo("pagetype", pageType)
                putBusinessInfo("result", result.toString())
                putBusinessInfo("locationTime", locationTime.toString())
                putBusinessInfo("resultTime", resultTime.toString())
                putBusinessInfo("startTime", startTime.toString())
                putBusinessInfo("locationOrgTime", locationTime.toString())
                putBusinessInfo("resultOrgTime", resultTime.toString())
                putBusinessInfo("startOrgTime", startTime.toString())
            })
    }

    /**
     * 用户通过推荐上车点选择上车地址
     * @param poi
     * @param mapBusiness 地图所属业务类型
     */
    fun reportMoveFromRecommended(poi: IRecommendPoi?, mapBusiness: Int) {
        // A null poi sends nothing.
        if (poi == null) return
        // The business code is fixed to "hitch", while the subtype follows mapBusiness.
        HiUBT.getInstance().trackEvent(ClickButtonEvent(
            "hitch", //业务代码
            getBusinessName(mapBusiness),//subtype
            "move_from_recommended_starting_point"

        ).apply {
            // Reports the poi's map coordinates (mapLat, mapLon), not lat and lon.
            putBusinessInfo("lat", poi.mapLat)
            putBusinessInfo("lon", poi.mapLon)
            putBusinessInfo("POI_name", poi.shortAddr)
            putBusinessInfo("POI_id", poi.poiId)

        })
    }

    /**
     * 定位坐标到服务 推荐点反馈
     * @param code 错误码
     * @param mapBusiness 地图所属业务
     * @param currPos 定位坐标
     */
    fun reportRecommendFeedback(code: Int? = null, mapBusiness: Int, currPos: HLLatLonPoint) {
        HiUBT.getInstance().trackEvent(ExposeEvent(
            "ecoexpress", //业务代码
            "component_default_page",//subtype
            "ecoexpress_recommendpoint_feedback",//eventCode
            "ecoexpress_recommendpoint_feedback",//描述
            1//是否上报attachInfo
        ).apply {
            // errorcode is attached only when code is non-null, and null is the default.
            code?.also { putBusinessInfo("errorcode", it) }
            // The map business number is stored under the "exception" key.
            putBusinessInfo("exception", mapBusiness)
            putBusinessInfo("current_lon", currPos.lng)
            putBusinessInfo("current_lat", currPos.lat)

        })
    }

    /**
     * 埋点上报地址类型
     */
    fun reportAddressType(startLat: String, startLon: String) {
        HiUBT.getInstance().trackEvent(ClickButtonEvent(
            "ecoexpress", //业务代码
            "component_default_page",//subtype
            "ecoexpress_addressType"//eventCode
        ).apply {
            // start_ad_type is fixed at "3" for every call, whatever coordinates are passed.
            putBusinessInfo("start_ad_type", "3")//业务字段(所有字段都放在这里面) 普通地址
            putBusinessInfo("start_lat", startLat)//业务字段(所有字段都放在这里面) 普通地址
            putBusinessInfo("start_lon", startLon)//业务字段(所有字段都放在这里面)
        })
    }


    /**
     * 推荐点曝光
     * @param recommendUbtData
     * @param mapBusiness 地图所属业务
     */
    fun recommendExpose(
        recommendUbtData: List<com.cytavel.mapbundle.recommend.model.RecommendUbt>,
        mapBusiness: Int
    ) {
        // Launched on GlobalScope, so no caller's lifecycle cancels it. The event, including JSON
        // serialization of the whole list, is built on the IO dispatcher, and trackEvent then runs
        // on Main.
        GlobalScope.launch(Dispatchers.Main) {
            val expose = withContext(Dispatchers.IO) {
                ExposeEvent(
                    "hitch",
                    getBusinessName(mapBusiness),
                    "recommended_starting_point",
                    "recommended_starting_point",
                    1
                ).apply {
                    // A null serialization result is sent as an empty string.
                    putBusinessInfo("display_point", JsonUtils.objectToJson(recommendUbtData).orEmpty())
                }
            }
            HiUBT.getInstance().trackEvent(expose)
        }
    }

    /**
     * 地图滑动点击操作
     * @param poi
     * @param mapBusiness 地图所属业务
     */

    fun reportMapOperation(poi: IRecommendPoi?, mapBusiness: Int) {
        // Returns without reporting when poi is null.
        if (poi == null) return
        HiUBT.getInstance().trackEvent(ClickButtonEvent(
            "hitch", //业务代码
            getBusinessName(mapBusiness),//subtype
            "map_operation"//eventCode
        ).apply {
            // Sends both coordinate pairs: lon and lat from mapLon and mapLat, and POI_lon and
            // POI_lat from the poi's own lon and lat.
            putBusinessInfo("lon", poi.mapLon)
            putBusinessInfo("lat", poi.mapLat)
            putBusinessInfo("POI_name", poi.shortAddr)
            putBusinessInfo("POI_id", poi.poiId)
            putBusinessInfo("POI_lon", poi.lon)
            putBusinessInfo("POI_lat", poi.lat)
        })
    }

}
