/*
 * Holds the parameters sent to the server to start payment confirmation for one chosen channel, as
 * a Serializable object whose fields are set after construction. Only channelData is needed at
 * construction, and the other fields start as empty strings, null, "0" for payMoney or false for
 * isPayAndGranted.
 */
package com.cytavel.allpay.paycomponent.model.api

import com.cytavel.allpay.paycomponent.model.entity.ComposeInfo
import com.cytavel.allpay.paycomponent.model.entity.OrderInfoBean
import com.cytavel.allpay.paycomponent.model.entity.PayTypeBean
import java.io.Serializable

/**
 * DESC：开始支付确认的服务端参数
 */
class StartConfirmPayRequest(
    /**
     * 当前渠道的渠道信息
     */
    var channelData: PayTypeBean
) : Serializable {
    var businessType: String = ""
    var businessScene: String = ""
    var payList: List<OrderInfoBean>? = null
    /**
     * Defaults to "0" rather than empty, so an unset amount still holds a number.
     */
    var payMoney: String = "0"
    var alipayOperationInfo: String? = null
    /**
     * adCode and cityCode are nullable but start as empty strings, so they are null only if set to
     * null.
     */
    var adCode: String? = ""
    var cityCode: String? = ""
    var marketingType: String? = null
    var marketingActivityId: String? = null
    var frontPageId: String? = null

    // 支付扩展字段，每个cube支付有自己的字段
    var paramsExt: HashMap<String, Any>? = null

    var isPayAndGranted: Boolean = false//假如默认是免密支付，并且第一次单独为免密支付设置开通。那么这个权益字段填true（服务端根据这个字段来控制是否需要后半段的免密支付）
    var channelCode: String = ""
    var creditModel: String = ""
    var channelComposeInfo : ComposeInfo?=null
    var composeInfo : ComposeInfo?=null
    var signChannel : String = ""
    var payProjectGuid: String? = null
}
