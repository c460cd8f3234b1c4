/*
 * Carries the string fields of a freeze operation and copies city and area codes from the shared
 * configuration when it is constructed.
 */
package com.cytavel.allpay.freeze

import com.cytavel.allpay.init.InitDataHolder
import java.io.Serializable

class FreezeModel : Serializable {
    var freezeOrderVoucherNo = ""   //业务单号
    var freezeAmount = ""           //冻结市场分
    var freezeModel = ""            //冻结类型
    var channelCode = ""            //渠道编码
    var riskSchemeId: String? = ""           //风控场景  默认空
    var freezeExtraAmount: FreezeExtraAmountModel? = null
    var cityCode: String?
    var adCode: String?

    init {
        // The codes are read once here, so later configuration changes are not seen; a null config
        // or location info leaves both null.
        val config = InitDataHolder.config
        cityCode = config?.locationInfo?.cityCode
        adCode = config?.locationInfo?.adCode
    }
}
