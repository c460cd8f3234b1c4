/*
 * Exposes a nullable city code, area code and coordinates; FreezeModel copies the two codes.
 */
package com.cytavel.allpay.init

/**
 * 可选的配置项
 */
interface IAllPayLocationInfo {

    val cityCode: String?
    val adCode: String?
    val latitude: Double?
    val longitude: Double?
}
