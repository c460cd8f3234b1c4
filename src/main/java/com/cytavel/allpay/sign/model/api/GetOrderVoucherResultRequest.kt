package com.cytavel.allpay.sign.model.api

import com.cytavel.allpay.base.model.api.BasePayApiModel
import com.cytavel.networking.http.core.ActionValue

/**
 * Request for alphapay.ordervoucher.query that carries an order voucher number, empty by default.
 */
@ActionValue("alphapay.ordervoucher.query")
class GetOrderVoucherResultRequest : BasePayApiModel() {
    /**
     * 订单凭证号
     */
    var orderVoucherNo: String = ""
}
