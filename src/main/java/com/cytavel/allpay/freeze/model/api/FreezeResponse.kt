/*
 * Holds the freeze result: voucher number, parameter string and an extra map.
 */
package com.cytavel.allpay.freeze.model.api

class FreezeResponse{
    var freezeOrderVoucherNo: String? = ""
    var freezeParams: String? = ""
    var extra: Map<String, Any>? = null
}
