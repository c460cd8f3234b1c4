/*
 * Turns AggregateData into the CCbPayConfigRequest used to confirm payment, adding the system code
 * from the init config and the client IP.
 */
package com.cytavel.allpay.agentpay.helper

import android.app.Activity
import android.text.TextUtils
import com.cytavel.allpay.base.helper.SignConfigHelper
import com.cytavel.allpay.init.InitDataHolder
import com.cytavel.allpay.paycomponent.model.api.CCbPayConfigRequest
import com.cytavel.allpay.paycomponent.model.entity.AggregateData
import com.cytavel.allpay.utils.EmptyUtils
import com.cytavel.allpay.utils.IPUtils
import com.cytavel.allpay.utils.JsonUtils

object PayCoreConfirmPayHelper {
    @JvmStatic
    fun buildConfigRequest(context: Activity, aggregateData: AggregateData): CCbPayConfigRequest {
        val config = InitDataHolder.config
        // An empty string is used when no config has been initialized.
        val systemCode = config?.systemCode ?: ""
        return CCbPayConfigRequest().apply {
            amount = aggregateData.amount
            adCode = aggregateData.adCode
            cityCode = aggregateData.cityCode
            channel = aggregateData.channel
            businessType = aggregateData.businessType
            // The explicit this is needed because the local systemCode shadows the request's
            // property inside apply.
            this.systemCode = systemCode
            orders = JsonUtils.toJson(aggregateData.ordersData)
            combinedWith = JsonUtils.toJson(aggregateData.combinedWithData)
            clientIP = IPUtils.getClientIp(context)
            marketingActivityId = aggregateData.marketId
            marketingType = aggregateData.marketingType
            if (!TextUtils.isEmpty(aggregateData.payProjectGuid)) {
                payProjectGuid = aggregateData.payProjectGuid
            }
            if (!TextUtils.isEmpty(aggregateData.frontPageId)) {
                frontPageId = aggregateData.frontPageId
            }
            if (!TextUtils.isEmpty(aggregateData.hasBundleSaleInfo)) {
                hasBundleSaleInfo = aggregateData.hasBundleSaleInfo
            }
            //只有payAndGranted 项目需要
            if (aggregateData.isPayAndGranted) {
                // returnUrl takes the sign success URL and requestFromUrl takes the sign fail URL.
                returnUrl = SignConfigHelper.getSignSuccessUrl()
                requestFromUrl = SignConfigHelper.getSignFailUrl()
            }
            //花呗分期参数
            if (!TextUtils.isEmpty(aggregateData.fqNum)) {
                fqNum = aggregateData.fqNum
                // The seller percent is copied only together with a non-empty instalment count,
                // even when it has a value of its own.
                fqSellerPercent = aggregateData.fqSellerPercent
            }
            if (!EmptyUtils.isEmpty(aggregateData.actionOrigin)) {
                actionOrigin = aggregateData.actionOrigin
            }
            if (!EmptyUtils.isEmpty(aggregateData.creditModel)) {
                creditModel = aggregateData.creditModel
            }
            if (!EmptyUtils.isEmpty(aggregateData.signChannel)) {
                signChannel = aggregateData.signChannel
            }

            // A null or empty extension leaves the request's own value in place.
            if (!aggregateData.extension.isNullOrEmpty()) {
                extension = aggregateData.extension
            }
            if (!TextUtils.isEmpty(aggregateData.alipayOperationInfo)) {
                alipayOperationInfo = aggregateData.alipayOperationInfo
            }
            // Both compose info fields are copied unconditionally, so null values are written into
            // the request as well.
            channelComposeInfo = aggregateData.channelComposeInfo
            composeInfo = aggregateData.composeInfo
            if (!TextUtils.isEmpty(aggregateData.businessLineCode)) {
                businessLineCode = aggregateData.businessLineCode
            }
            if (!TextUtils.isEmpty(aggregateData.periodRuleParams)) {
                periodRuleParams = aggregateData.periodRuleParams
            }
        }
    }
}
