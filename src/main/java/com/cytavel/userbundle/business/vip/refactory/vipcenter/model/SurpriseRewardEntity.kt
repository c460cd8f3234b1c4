/*
 * Holds a reward payload parsed by Jackson: a coupon count, a url and a list of named prizes, with
 * unknown JSON keys skipped.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter.model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class SurpriseRewardEntity : Serializable{
    var couponNum = 0
    var url: String? = ""
    var prizeList = ArrayList<PrizeItem>()

    @JsonIgnoreProperties(ignoreUnknown = true)
    class PrizeItem: Serializable{
        var name = ""
    }

}
