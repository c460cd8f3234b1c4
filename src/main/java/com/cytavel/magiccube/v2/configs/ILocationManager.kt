package com.cytavel.magiccube.v2.configs

/**
 * 宿主提供的当前位置：区县码、城市码和经纬度
 */
interface ILocationManager {
    fun getAdCode(): String?

    fun getCityCode(): String?

    fun getLat(): Double

    fun getLng(): Double
}
