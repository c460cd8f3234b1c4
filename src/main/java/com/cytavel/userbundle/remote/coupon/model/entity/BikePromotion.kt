/*
 * Holds one promotion from the fetch reply: partner identity and icon, a summed rights value with
 * its unit and display title, and an optional list of RightsDetail entries.
 */
package com.cytavel.userbundle.remote.coupon.model.entity

import java.io.Serializable

data class BikePromotion(
        var thirdPartner: String = "",
        var thirdPartnerName: String = "",
        var icon: String = "",

        var rightsSumValue: Double = 0.0,
        var unit: String = "",
        var displayTitle: String = "",


        var rightsDetail: List<RightsDetail>? = null) : Serializable {
    /**
     * Three integer codes, 1 to 3; no property of this class stores them.
     */
    companion object {
        const val TYPE_COUPON = 1
        const val TYPE_SUPER_COUPON = 2
        const val TYPE_CARD = 3
    }
}
