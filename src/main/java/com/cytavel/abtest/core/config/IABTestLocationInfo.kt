/*
 * Supplies city code, address and coordinates; each value may be null.
 */
package com.cytavel.abtest.core.config

/**
 * 地理信息数据提供者
 */
interface IABTestLocationInfo {

    fun getCityCode(): String?

    fun getAddress(): String?

    fun getLatitude(): Double?

    fun getLongitude(): Double?

}
