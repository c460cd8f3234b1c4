/*
 * Payload of fetchWaitSupportCatHouse. Jackson skips unknown JSON keys, and every property
 * defaults to null, so absent fields stay null instead of failing.
 */
package com.hello.pet.livefeed.repo.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class WaitSupportCatHouseResponse(
    var chargeUserType:String? = null,
    var coinNum:String? = null,
    var status:String? = null,//状态码
    var fee:String? = null,      //支持猫屋扣费金额
    var text:String? = null,
    var userCoinBalance:String? = null,
    var applyOrderDTO: ApplyOrderDTO? = null
)
