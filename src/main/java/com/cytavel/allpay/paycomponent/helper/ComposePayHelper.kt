/*
 * Supports the combined-payment flow: one function filters a channel out of a pay-type list, and
 * the other decides from PayTypeData whether the combined-payment scene applies, logging each
 * input it checked.
 */
package com.cytavel.allpay.paycomponent.helper

import android.util.Log
import com.cytavel.allpay.paycomponent.model.entity.PayTypeBean
import com.cytavel.allpay.paycomponent.model.entity.PayTypeData

object ComposePayHelper {

    private const val TAG = "ComposePayHelper"

    fun removeChannel(data: MutableList<PayTypeBean>?, channelCode: String?): MutableList<PayTypeBean>? {
        // With no channel code, the same list instance is returned unfiltered; otherwise a new
        // list is built without matching entries, so the input list is not changed.
        if (channelCode.isNullOrEmpty()) return data
        if (data == null) return null
        val result = mutableListOf<PayTypeBean>()
        data.forEach {
            if (it.channelCode != channelCode) {
                result.add(it)
            }
        }
        return result
    }

    /**
     * 获取是否是组合支付场景
     *
     * 1.返回了 openCompose 开关字段
     * 2.有组合支付渠道
     * 3.有支持组合平台的渠道
     */
    fun isComposePayScene(payTypeData: PayTypeData): Boolean {
        // Becomes true once any entry in channelList supports combined payment; a null list leaves
        // it false.
        var hasSupportChannel = false
        payTypeData.channelList?.forEach {
            if (it.isSupportComposePay) {
                hasSupportChannel = true
                return@forEach
            }
        }
        // All three conditions must hold, so an open switch without a compose channel still
        // returns false.
        if (payTypeData.openCompose && payTypeData.composeChannel != null && hasSupportChannel) {
            Log.i(TAG, "isComposePayScene true ")
            return true
        } else {
            Log.i(TAG, "isComposePayScene openCompose=${payTypeData.openCompose} hasComposeChannel=${payTypeData.composeChannel != null} hasSupportChannel=${hasSupportChannel} ")
            return false
        }
    }
}
