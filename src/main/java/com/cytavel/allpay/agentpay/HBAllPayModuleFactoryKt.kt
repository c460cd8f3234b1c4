/*
 * Maps a channel code string to a concrete BasePayModule bound to the given activity. The code is
 * compared against PayTypeEnum channel codes in a fixed order, and the first matching group
 * decides the module. Several codes share one module: Alipay and Huabei variants, WeChat app
 * codes, balance codes and generic bank codes. A null or unmatched code returns null, and
 * HBAllPayManagerKt.loadPayModule turns that into an UNKNOWN_ERROR callback.
 */
package com.cytavel.allpay.agentpay

import android.app.Activity

import com.cytavel.allpay.agentpay.balance.HBBalancePayModule
import com.cytavel.allpay.agentpay.base.BasePayModule
import com.cytavel.allpay.agentpay.common.HBCommonPayModule
import com.cytavel.allpay.agentpay.common.HbCommonDCEPPayModule
import com.cytavel.allpay.agentpay.payali.HBAliIPayModule
import com.cytavel.allpay.agentpay.payaliminiprogram.HBAliMiniProgramPayModule
import com.cytavel.allpay.agentpay.payboc.HBBOCPayModule
import com.cytavel.allpay.agentpay.payccbrmb.HBCCBRMBPayModule
import com.cytavel.allpay.agentpay.paycmb.HBCMBPayModule
import com.cytavel.allpay.agentpay.paycmbc.HBCMBCPayModule
import com.cytavel.allpay.agentpay.payumspp.HBUMSPPPayModule
import com.cytavel.allpay.agentpay.paywx.HBWXPayModule
import com.cytavel.allpay.agentpay.paywxminiprogram.HBWxMiniProgramPayModule
import com.cytavel.allpay.paycomponent.model.entity.PayTypeEnum

object HBAllPayModuleFactoryKt {

    /**
     * JvmStatic lets Java callers invoke this as a plain static method on the object.
     */
    @JvmStatic
    fun createPayModule(mActivity: Activity, mPayType: String?): BasePayModule? {
        // The Alipay family, including the no-password and every Huabei variant, shares one Alipay
        // module.
        if (mPayType == PayTypeEnum.ALI_PAY.channelCode ||
            mPayType == PayTypeEnum.HUABEI_PAY.channelCode ||
            mPayType == PayTypeEnum.HUABEIPRE_PAY.channelCode ||
            mPayType == PayTypeEnum.ALI_NO_PWD_PAY.channelCode ||
            mPayType == PayTypeEnum.HUABEI_MONTH_PAY.channelCode ||
            mPayType == PayTypeEnum.HUABEI_AUTO_PAY.channelCode) {
            return HBAliIPayModule(mActivity)
        } else if (mPayType == PayTypeEnum.WECHAT_PAY.channelCode ||
            mPayType == PayTypeEnum.WECHAT_NO_PWD_PAY.channelCode) {
            return HBWXPayModule(mActivity)
        } else if (mPayType == PayTypeEnum.WECHAT_MINI_PROGRAM.channelCode ||
            mPayType == PayTypeEnum.WECHAT_BAOFU_PAY.channelCode) {
            // WECHAT_BAOFU_PAY goes to the WeChat mini-program module, not to HBWXPayModule.
            return HBWxMiniProgramPayModule(mActivity)
        } else if (mPayType == PayTypeEnum.CMBC_BANK_PAY.channelCode ||
            mPayType == PayTypeEnum.CMBC_BANK_INSTALLMENT_PAY.channelCode) {
            return HBCMBCPayModule(mActivity)
        } else if (mPayType == PayTypeEnum.BOC_BANK_PAY.channelCode) {
            return HBBOCPayModule(mActivity)
        } else if (mPayType == PayTypeEnum.CCB_RMB_PAY.channelCode) {
            return HBCCBRMBPayModule(mActivity)
        } else if (mPayType == PayTypeEnum.CMB_PAY.channelCode) {
            return HBCMBPayModule(mActivity)
        } else if (mPayType == PayTypeEnum.BCM_RMB_PAY.channelCode || mPayType == PayTypeEnum.CCB_DC_PAY.channelCode) {
            // BCM_RMB_PAY and CCB_DC_PAY share the DCEP module, while CCB_RMB_PAY was already
            // given its own module above.
            return HbCommonDCEPPayModule(mActivity)
        } else if (mPayType == PayTypeEnum.BALANCE_PAY_020.channelCode
            || mPayType == PayTypeEnum.ALL_BALANCE_PAY.channelCode
            || mPayType == PayTypeEnum.BALANCE_PAY_1601.channelCode
            || mPayType == PayTypeEnum.BALANCE_PAY.channelCode
        ) {
            // All four balance codes share the same balance module.
            return HBBalancePayModule(mActivity)
        } else if  ((mPayType == PayTypeEnum.CCB_BANK_PAY.channelCode
                || mPayType == PayTypeEnum.ABC_BANK_PAY.channelCode
                || mPayType == PayTypeEnum.ABC_RMB_PAY.channelCode
                || mPayType == PayTypeEnum.SPDB_PAY.channelCode
                || mPayType == PayTypeEnum.CUQ_PAY.channelCode)
            || mPayType == PayTypeEnum.PSBC_PAY.channelCode ){
            // The remaining listed bank codes, including PSBC_PAY, use the generic bank module.
            return HBCommonPayModule(mActivity)
        } else if (mPayType == PayTypeEnum.ALI_MINI_PROGRAM.channelCode) {
            return HBAliMiniProgramPayModule(mActivity)
        } else if (mPayType == PayTypeEnum.UMS_PP_PAY_ALI_MINI_PROGRAM.channelCode) {
            // This mini-program code gets the UMS module, separate from plain ALI_MINI_PROGRAM.
            return HBUMSPPPayModule(mActivity)
        } else {
            // Reached for a null mPayType as well, since null equals no channel code.
            return null
        }
    }
}
