/*
 * Builds the request for the pay-channel list call from three kinds of caller input, and sends the
 * standard one. Each builder copies the business type, scene and SDK version and sets
 * actionOrigin. It then uses the order count to choose between the single-order fields waitPayGuid
 * and orderId and a voucherNos list. requestPayTypes turns a StandardCashierRequest into a request
 * through buildStandardRequest and runs the call on the io scheduler. It returns success, failure
 * or login expiry to the caller's lambdas on the Android main thread.
 */
package com.cytavel.allpay.paycomponent.helper

import android.app.Activity
import android.content.Context
import com.cytavel.allpay.init.InitDataHolder
import com.cytavel.allpay.init.PayDataHolder
import com.cytavel.allpay.net.HelloAllPayNetClient
import com.cytavel.allpay.net.PayComponetService
import com.cytavel.allpay.paycomponent.PayChannelDataTransfer
import com.cytavel.allpay.paycomponent.model.api.NewPayTypeListRequest
import com.cytavel.allpay.paycomponent.model.api.StandardCashierRequest
import com.cytavel.allpay.paycomponent.model.entity.OrderInfoBean
import com.cytavel.allpay.paycomponent.model.entity.PayTypeData
import com.cytavel.allpay.utils.SystemUtils
import com.cytavel.networking.http.core.callback.ApiObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object PayTypeListRequestHelper {

    /**
     * A blank or null adCode or cityCode falls back to the location in InitDataHolder's config,
     * and then to an empty string. For example, adCode " " with a config adCode of X sends X. The
     * Activity is used only for the Alipay install check.
     */
    @JvmStatic
    fun buildStandardRequest(
            context: Activity,
            businessType: String? = "",
            adCode: String? = "",
            cityCode: String? = "",
            businessScene: String? = "",
            payList: MutableList<OrderInfoBean>,
            defaultChannelSetting: String? = "",
    ): NewPayTypeListRequest {
        return NewPayTypeListRequest().apply {
            this.businessType = businessType
            // 未传入时使用定位信息
            this.adCode = adCode.takeIf { !it.isNullOrBlank() } ?: kotlin.run {
                InitDataHolder.instance.config?.locationInfo?.adCode ?: ""
            }
            this.cityCode = cityCode.takeIf { !it.isNullOrBlank() } ?: kotlin.run {
                InitDataHolder.instance.config?.locationInfo?.cityCode ?: ""
            }
            this.scene = businessScene
            this.currentSdkVersion = PayDataHolder.SDK_VERSION
            this.actionOrigin = "StandardCashier"

            // One order sends its guid and orderId directly. Any other count, zero included, sends
            // every guid as voucherNos and leaves waitPayGuid and orderId null, so an empty list
            // gives an empty voucherNos rather than an index error.
            if (payList.size == 1) {
                this.waitPayGuid = payList[0].guid
                this.orderId = payList[0].orderId
            } else {
                this.voucherNos = payList.map { it.guid }
            }
            // The setting string is packed into the extraInfos map only when it is not blank;
            // otherwise extraInfos stays null.
            if (defaultChannelSetting.isNullOrBlank().not()) {
                this.extraInfos = PayChannelDataTransfer.packDefaultChannelSetting(defaultChannelSetting)
            }
            this.alipayInstallFlag = if (SystemUtils.isAlipayInstalled(context)) "1" else "0"
        }
    }


    /**
     * Unlike the standard builder, adCode and cityCode are sent as given, with no location
     * fallback. The Alipay flag is set only when alipayCheck is true and stays null otherwise.
     */
    @JvmStatic
    fun buildDefaulterRequest(
            context: Context?,
            businessType: String? = "",
            adCode: String? = "",
            cityCode: String? = "",
            businessScene: String? = "",
            payList: MutableList<OrderInfoBean>,
            waitPayGuid: String = "",
            orderId: String = "",
            alipayCheck: Boolean = false
    ): NewPayTypeListRequest {
        return NewPayTypeListRequest().apply {
            this.adCode = adCode
            this.cityCode = cityCode
            this.businessType = businessType
            this.scene = businessScene
            this.currentSdkVersion = PayDataHolder.SDK_VERSION
            this.actionOrigin = "DefaulterCashier"

            // The explicit values are applied first. With exactly one order, that order's guid
            // then overwrites waitPayGuid, but orderId keeps the explicit value because it is
            // never read from the order. For example, waitPayGuid "A" with one order whose guid is
            // "B" sends "B".
            if (waitPayGuid.isNotEmpty()) this.waitPayGuid = waitPayGuid
            if (orderId.isNotEmpty()) this.orderId = orderId

            if (payList.size == 1) {
                this.waitPayGuid = payList[0].guid
            } else {
                this.voucherNos = payList.map { it.guid }
            }

            if (alipayCheck) alipayInstallFlag = if (SystemUtils.isAlipayInstalled(context)) "1" else "0"
        }
    }


    /**
     * @param extraInfos packDefaultChannelSetting
     */
    @JvmStatic
    fun buildBundleSaleRequest(
            context: Context,
            amount: String? = "",
            businessType: String? = "",
            scene: String? = "",
            orderList: MutableList<OrderInfoBean>,
            extraInfos: String? = "",
            useClientBizType:String?="N",
            hasBundleSaleInfo:String?,
            selectBundleSale:String?,

    ): NewPayTypeListRequest {
        // adCode and cityCode come only from InitDataHolder's location and are null when no config
        // is loaded. actionOrigin reuses the defaulter tag, and amount and the bundle-sale flags
        // are copied as given.
        return NewPayTypeListRequest().apply {
            this.useClientBizType = useClientBizType
            this.businessType = businessType
            this.adCode = InitDataHolder.instance.config?.locationInfo?.adCode
            this.cityCode = InitDataHolder.instance.config?.locationInfo?.cityCode
            this.scene = scene
            this.currentSdkVersion = PayDataHolder.SDK_VERSION
            this.hasBundleSaleInfo = hasBundleSaleInfo
            this.actionOrigin = "DefaulterCashier"
            this.amount   = amount
            this.selectBundleSale = selectBundleSale


            if (orderList.size == 1) {
                this.waitPayGuid = orderList[0].guid
                this.orderId = orderList[0].orderId
            } else {
                this.voucherNos = orderList.map { it.guid }
            }

            if (!extraInfos.isNullOrBlank()) {
                this.extraInfos = PayChannelDataTransfer.packDefaultChannelSetting(extraInfos)
            }

            this.alipayInstallFlag = if (SystemUtils.isAlipayInstalled(context)) "1" else "0"
        }
    }
    /**
     * payList must be non-null, because the !! throws on the caller's thread before any network
     * call is made.
     */
    @JvmStatic
    fun requestPayTypes(
            context: Activity,
            request: StandardCashierRequest,
            onSuccess: (payTypeData: PayTypeData) -> Unit,
            onFailed: (code: Int, msg: String?) -> Unit,
            notLoginOrTokenInvalid: () -> Unit
    ) {

        val netClient = HelloAllPayNetClient.createService(PayComponetService::class.java)

        netClient.getPayTypeList(
                buildStandardRequest(
                        context,
                        request.businessType,
                        request.adCode,
                        request.cityCode,
                        request.businessScene,
                        request.payList!!,
                        request.defaultChannelSetting,
                )
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ApiObserver<PayTypeData>() {
            // Each override calls the base observer before the caller's lambda, so the base
            // handling for that outcome runs first.
            override fun onApiSuccess(data: PayTypeData) {
                super.onApiSuccess(data)
                onSuccess.invoke(data)
            }

            override fun onApiFailed(errorCode: Int, errorMsg: String?) {
                super.onApiFailed(errorCode, errorMsg)
                onFailed.invoke(errorCode, errorMsg)
            }

            override fun notLoginOrTokenInvalid() {
                super.notLoginOrTokenInvalid()
                notLoginOrTokenInvalid.invoke()
            }
        })
    }
}
