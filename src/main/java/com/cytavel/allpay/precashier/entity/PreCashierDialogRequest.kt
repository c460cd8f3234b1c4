/*
 * Input for the pre-cashier dialog: the channel list, the original request and the channel the
 * user chose.
 */
package com.cytavel.allpay.precashier.entity

import com.cytavel.allpay.paycomponent.model.entity.PayTypeBean
import com.cytavel.allpay.paycomponent.model.entity.PayTypeData

class PreCashierDialogRequest {
    /**
     * 渠道列表，包含建议选中渠道
     */

    var payChannelData: PayTypeData? = null
    /**
     * pre收银台请求参数
     */
    var preCashierRequest: PreCashierRequest? = null

    /**
     * 用户触发选中渠道
     */
    var selectedChannel: PayTypeBean? = null

    /**
     * True only when a channel has been chosen and the channel list has at least one entry.
     */
    fun isAvailable()
        = selectedChannel != null && (payChannelData?.channelList.orEmpty()).isNotEmpty()
}
