/*
 * Serializable model of the user's local city: codes, names, coordinates held as strings, an
 * integer source code and a gray flag, with derived checks for manual choice and location success.
 */
package com.cytavel.user.service.services.localcity.model

import com.amap.api.location.AMapLocation

import java.io.Serializable

class LocalCityInfo(
    var cityCode: String? = "",         //运营城市编码
    var adCode: String? = "",           //业务区域编码
    var cityName: String? = "",         //运营城市名称(没有则为空)
    var adName: String? = "",           //区域名称(没有则为空)
    var latitude: String? = "",      //经纬度 纬度
    var longitude: String? = "",     //经纬度 经度
    var sourceType: Int = NONE_SOURCE,   //数据来源:0-默认值,1-自动定位,2-手动设置/切换
    var grayHit: Boolean? = false
) : Serializable {
    var lastCityName: String? = ""
    /**
     * 用户是否手动选择的城市
     */
    val isManualSwitchSource: Boolean
        get() = sourceType == MANUAL_SWITCH_SOURCE

    /**
     * 定位成功
     */
    val isLocationSuccess: Boolean
        get() = latitude.isNullOrEmpty().not()

    companion object {
        const val LOCAL_CITY_BROADCAST_ACTION = "com.cytavel.userbundle.local_city"
        const val LOCAL_CITY_PARAM_KEY = "localCity"
        // Values stored in sourceType; only 2 counts as a manual choice.
        const val MANUAL_SWITCH_SOURCE = 2
        const val NORMAL_SOURCE = 1
        const val NONE_SOURCE = 0
        // Builds an automatically located city from an AMap fix, turning coordinates into strings
        // with toString, so a latitude of 31.2 becomes "31.2" and isLocationSuccess is true, while
        // sourceType 1 keeps isManualSwitchSource false; lastCityName stays empty.
        fun createLocalCity(location: AMapLocation, grayHit: Boolean): LocalCityInfo {
            return LocalCityInfo().apply {
                this.cityCode = location.cityCode
                this.adCode = location.adCode
                this.cityName = location.city
                this.adName = location.district
                this.latitude = location.latitude.toString()
                this.longitude = location.longitude.toString()
                this.sourceType = NORMAL_SOURCE
                this.grayHit = grayHit
            }
        }
    }
}
