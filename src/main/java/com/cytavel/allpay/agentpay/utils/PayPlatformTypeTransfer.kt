/*
 * Maps a payment channel code to a platform type name by comparing it with the channelCode of
 * PayTypeEnum entries. Several channels can share one platform: all six Alipay and Huabei variants
 * give ALIPAY, and a code that matches no listed entry gives null.
 */
package com.cytavel.allpay.agentpay.utils

import com.cytavel.allpay.paycomponent.model.entity.PayTypeEnum.*

object PayPlatformTypeTransfer {

    @JvmStatic
    fun toPlatformType(payChannelCode: String?): String? {
        // The checks run top to bottom and the first match wins, so each channel code should
        // appear in only one branch.
        if (payChannelCode == ALI_PAY.channelCode
            || payChannelCode == HUABEI_PAY.channelCode
            || payChannelCode == HUABEIPRE_PAY.channelCode
            || payChannelCode == ALI_NO_PWD_PAY.channelCode
            || payChannelCode == HUABEI_MONTH_PAY.channelCode
            || payChannelCode == HUABEI_AUTO_PAY.channelCode
        ) {
            //支付宝支付
            return "ALIPAY"
        } else if (payChannelCode == WECHAT_PAY.channelCode
            || payChannelCode == WECHAT_NO_PWD_PAY.channelCode
        ) {
            //微信支付
            return "WECHAT"
        } else if (payChannelCode == WECHAT_MINI_PROGRAM.channelCode
            || payChannelCode == WECHAT_BAOFU_PAY.channelCode
        ) {
            //微信小程序支付、微信小程序宝付
            return "WE_CHAT_MINI_PROGRAM"
        } else if (payChannelCode == CCB_RMB_PAY.channelCode
            || payChannelCode == CCB_BANK_PAY.channelCode
        ) {
            //建行支付
            return "CCB_PAY"
        } else if (payChannelCode == CMBC_BANK_INSTALLMENT_PAY.channelCode || payChannelCode == CMBC_BANK_PAY.channelCode) {
            //民生支付
            return "CMBC_PAY"
        } else if (payChannelCode == BOC_BANK_PAY.channelCode) {
            //中行支付
            return "BOC_PAY"
        } else if (payChannelCode == CMB_PAY.channelCode) {
            // CMB has its own platform name, separate from CMBC_PAY above.
            return "CMB_PAY"
        } else if (payChannelCode == ABC_BANK_PAY.channelCode
            || payChannelCode == ABC_RMB_PAY.channelCode
        ) {
            return "ABC_PAY"
        } else if (payChannelCode == SPDB_PAY.channelCode) {
            return "SPDB_PAY"
        } else if (payChannelCode == CUQ_PAY.channelCode) {
            // The returned name CUQP_PAY differs from the enum entry name CUQ_PAY, so callers must
            // compare against CUQP_PAY.
            return "CUQP_PAY"
        } else if (payChannelCode == PSBC_PAY.channelCode) { // psbc
            return "PSBC_PAY"
        } else if (payChannelCode == UMS_PP_PAY_ALI_MINI_PROGRAM.channelCode) { // umspp
            // This mini-program channel gives UMSPP_PAY and not WE_CHAT_MINI_PROGRAM.
            return "UMSPP_PAY"
        }
        // Codes that match none of the listed channels fall through to null, so callers must
        // handle a null platform type.
        return null
    }
}
