/*
 * Holds the outcome of a channel fetch: the full channel data and the channel chosen as the
 * default.
 */
package com.cytavel.allpay.precashier.entity

import com.cytavel.allpay.paycomponent.model.entity.PayTypeBean
import com.cytavel.allpay.paycomponent.model.entity.PayTypeData

class PreCashierChannelDataResult {
    /**
     * 渠道数据
     */
    var payChannelData: PayTypeData? = null

    /**
     * 默认选中渠道
     */
    var selectedChannel: PayTypeBean? = null
}
