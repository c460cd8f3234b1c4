/*
 * Holds broadcast action strings for Zhima APSO success and cancel and for balance signing
 * success, plus a list of sign channel types.
 */
package com.cytavel.allpay.sign.model

object HBSignConstants {

    //芝麻pso
    const val ZHI_MA_APSO_SUCCESS_ACTION = "com.cytavel.pay.zhima.apso.success"
    const val ZHI_MA_APSO_CANCEL_ACTION = "com.cytavel.pay.zhima.apso.cancel"

    //余额签约成功
    const val BALANCE_SIGN_SUCCESS_ACTION = "com.cytavel.pay.balance.sign.success"

    /**
     * Declared var, so it can be reassigned at runtime; initially holds the ALI and WECHAT_SCORE
     * types.
     */
    var PFP_SIGN_CHANNEL: List<String> = listOf(
        HBPFPSignChannel.ALI.type, HBPFPSignChannel.WECHAT_SCORE.type
    )
}
