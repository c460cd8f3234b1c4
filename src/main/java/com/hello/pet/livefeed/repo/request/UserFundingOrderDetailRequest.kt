package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * 获取商品订单详情: the crowdfunding of a support block, by block id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue("pet.user.app.pay.fundingOrderDetail")
class UserFundingOrderDetailRequest(var id: String = "") : PetLiveFeedApiModel() {
    /** 1: only refresh the order detail the page shows. */
    var onlyRefresh: Int? = null
    var userId: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
}
