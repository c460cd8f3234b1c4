/*
 * Serializable data class for the user-info payload; Jackson skips unknown JSON fields, and absent
 * fields keep their defaults.
 */
package com.cytavel.userbundle.business.vip.model.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties
import java.io.Serializable
import java.math.BigDecimal

/**
 * All parameters have defaults, so Kotlin emits a no-arg constructor that Jackson can use before
 * calling the var setters.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class UserInfo(
        var accountStatus: Int = 0,
        var accountType: Int = 0,
        var certStatus: Int = 0,
        var studentCertStatus: Int = -1,
        var stuCertFailedReason: String? = null,
        var cityName: String? = null,
        var mobilePhone: String? = null,
        var sex: Int = 0,
        var sumCal: BigDecimal? = null,
        var sumCarbon: BigDecimal? = null,
        var sumCreditScore: Int = 0,
        var sumRideDistance: BigDecimal? = null,
        var sumRideNumber: Int = 0,
        var sumRideTime: Int = 0,
        var headPortrait: String? = null,
        var realName: String? = null,
        var createDate: Long = 0,
        var vipStatus: Int = 0,
        var vipExpireDate: Long = 0,
        var nickName: String? = null) : Serializable {
    /**
     * Body vars stay out of equals, hashCode, copy and toString, but Java serialization stores
     * them with each instance.
     */
    var STATUS_VIP_DEFAULT = 0
    var STATUS_VIP_EXPIRE = 1
    var STATUS_VIP_IN = 2
    var SEX_MAN = 0
    var SEX_WOMAN = 1
    var SEX_UNKNOW = -1
}
