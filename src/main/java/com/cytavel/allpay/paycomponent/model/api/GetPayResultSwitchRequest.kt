/*
 * Request body for the payment-result page query, bound to its action name. Unknown JSON
 * properties are ignored when it is deserialized, and the SDK version comes from PayDataHolder
 * when the object is created.
 */
package com.cytavel.allpay.paycomponent.model.api

import com.cytavel.allpay.init.PayDataHolder
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("com.alphapay.paymentOrder.paymentResultPageQuery")
@JsonIgnoreProperties(ignoreUnknown = true)
class GetPayResultSwitchRequest : BaseApiModel() {

  /**
   * 支付sdkVersion
   */
  var paymentSdkVersion: String = PayDataHolder.SDK_VERSION

  /**
   * 业务交易单号列表
   */
  var businessTradeNos: Array<String>? = null

}
