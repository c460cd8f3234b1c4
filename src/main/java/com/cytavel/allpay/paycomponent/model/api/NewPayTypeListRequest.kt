/*
 * Serializable request body for the pay-channel list action. The PayTypeListRequestHelper builders
 * fill it, and fields that a given builder leaves alone keep their defaults.
 */
package com.cytavel.allpay.paycomponent.model.api

import com.cytavel.allpay.base.model.api.BasePayApiModel
import com.cytavel.allpay.paycomponent.model.entity.OrderInfoBean
import com.cytavel.networking.http.core.ActionValue
import java.io.Serializable

@ActionValue("com.alphapay.getPayChannel")
class NewPayTypeListRequest : BasePayApiModel(), Serializable {

  /**
   * 使用的业务类型
   */
  var businessType: String? = null

  /**
   * 使用的场景
   */
  var scene: String? = null

  var payProjectGuid:String?=null

  /**
   * 定位code
   */
  var adCode: String? = null
  /**
   * Like adCode, this holds either the caller's value or the configured location, depending on the
   * builder.
   */
  var cityCode: String? = null
  /**
   * Built by PayChannelDataTransfer from a default-channel setting string, and null when no
   * setting was given.
   */
  var extraInfos: MutableMap<String, String>? = null //额外信息

  /**
   * 待支付订单号
   */
  var waitPayGuid: String? = null
  var orders: MutableList<OrderInfoBean>? = null

  /**
   * 业务订单ID
   */
  var orderId: String? = null

  /**
   * 支付流水号列表
   */
  var voucherNos: List<String>? = null

  /**
   * 是否安装支付宝，1 是，0 否
   */
   var alipayInstallFlag: String? = null

  /**
   * Every helper builder sets this to PayDataHolder.SDK_VERSION.
   */
  var currentSdkVersion: String? = null

  /**
   * 接口访问的原始来源
   */
  var actionOrigin: String? = ""

  /**
   * 客户端样式类型
   */
  var clientStyleType: String? = ""

  /**
   * Among the helper builders, only the bundle-sale one sets this.
   */
  var amount: String? = ""

  /**
   * 是否需要根据客户端传入的参数判断业务类型
   */
  var useClientBizType :String?  =null


  /**
   * 是否存在搭售信息
   */
  var hasBundleSaleInfo:String? = null

  /**
   * 选择搭售信息
   */
  var selectBundleSale:String?=null
}
