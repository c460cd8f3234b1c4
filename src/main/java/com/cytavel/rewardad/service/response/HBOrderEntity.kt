/*
 * Holds the order-creation result. isValid accepts it only with a non-blank order number, a
 * non-blank advert code and an advertType that SDKType does not treat as unknown.
 */
package com.cytavel.rewardad.service.response

import com.cytavel.rewardad.configs.module.SDKType

class HBOrderEntity {

    var orderNo: String? = ""
    var advertType: Int = -1
    var advertCode: String? = ""

    private fun advertIsValid(): Boolean {
        return !advertCode.isNullOrBlank() && !SDKType.isUnknown(parseSDKType())
    }

    fun isValid(): Boolean {
        return !orderNo.isNullOrBlank() && advertIsValid()
    }

    fun parseSDKType(): SDKType {
        return SDKType.fromCode(advertType)
    }

}
