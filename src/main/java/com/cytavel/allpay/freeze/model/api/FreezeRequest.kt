/*
 * Defines the request body for the freeze call. Its fields match FreezeModel, except that the city
 * and area codes default to empty strings instead of being read from configuration.
 */
package com.cytavel.allpay.freeze.model.api

import com.cytavel.allpay.base.model.api.BasePayApiModel
import com.cytavel.allpay.freeze.FreezeExtraAmountModel
import com.cytavel.networking.http.core.ActionValue

@ActionValue("alphapay.preauth.freeze")
class FreezeRequest : BasePayApiModel() {
    var freezeOrderVoucherNo = ""   //业务单号
    var freezeAmount = ""           //冻结市场分
    var freezeModel = ""            //冻结类型
    var channelCode = ""            //渠道编码
    var riskSchemeId: String? = ""           //风控场景  默认空
    var cityCode: String? = ""
    var adCode: String? = ""
    var freezeExtraAmount: FreezeExtraAmountModel? = null
}
