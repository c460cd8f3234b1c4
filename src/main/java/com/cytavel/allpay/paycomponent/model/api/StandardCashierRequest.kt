/*
 * Caller's description of a standard cashier payment. PayTypeListRequestHelper.requestPayTypes
 * maps its business type, scene, location codes, payList and defaultChannelSetting into the
 * channel-list request.
 */
package com.cytavel.allpay.paycomponent.model.api

import com.cytavel.allpay.paycomponent.model.entity.OrderInfoBean
import java.io.Serializable

class StandardCashierRequest : Serializable {


  /**
   * 业务类型
   */
  var businessType: String = ""

  /**
   * 场景类型
   */
  var businessScene: String = ""

  /**
   * 金额
   */
  var payMoney: String = "0"

  /**
   * 是否要走特殊处理
   */
  var needSpecialPay: Boolean? = false

  /**
   * 待支付订单列表
   */
  var payList: MutableList<OrderInfoBean>? = null


  /**
   * A blank value makes buildStandardRequest use the configured location instead.
   */
  var adCode: String? = ""
  var cityCode: String? = ""

  var creditModel: String = ""

  /**
   * 指定的签约渠道
   */
  var signChannel: String = ""

  /**
   * 是否有推荐签约渠道
   */
  var recommendAgreement: Int = 0

  /**
   * Packed into the request's extraInfos only when it is not blank.
   */
  var defaultChannelSetting: String? = ""

  var paramsExt: HashMap<String, Any>? = null

  /*************************** UI设置 *********************************/

  /**
   * 标题
   */
  var title: String? = "付款金额"
  var subTitle: String? = ""
  var frontPageId: String? = ""

}
