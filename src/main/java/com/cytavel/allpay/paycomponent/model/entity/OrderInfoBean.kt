/*
 * Serializable order details; every constructor field has a default, so callers may set only some.
 */
package com.cytavel.allpay.paycomponent.model.entity

import java.io.Serializable

data class OrderInfoBean(
  var amount:String = "",
  var guid:String = "",
  var type:String = "1",
  var businessType:String = "",
  var orderId:String = "", //订单标识
): Serializable {
  /**
   * Declared outside the constructor, so equals, hashCode, toString and copy ignore it.
   */
  var chargeType: String = ""
}
