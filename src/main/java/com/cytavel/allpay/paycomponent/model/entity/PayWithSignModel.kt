package com.cytavel.allpay.paycomponent.model.entity

import java.io.Serializable

/**
 * CLASS_NAME：com.cytavel.allpay.paycomponent.model.entity.PayWithSignModel
 */
@Deprecated("使用 PayWithSignModelV2 ")
data class PayWithSignModel(var businessType: String, var signChannel: String,
                            var creditModel: String, var payMoney: String,
                            var actionOrigin: String? = "", var payList: List<OrderInfoBean>) : Serializable
