/*
 * Payment types split into shown and hidden lists, with balance and signing flags, as one
 * serializable object.
 */
package com.cytavel.allpay.paycomponent.model.entity

import java.io.Serializable

class NewStandardCashierPayModel(
  var showList: MutableList<PayTypeBean>,
  var hideList: MutableList<PayTypeBean>,
  var balance: String,
  var checkBalanceEnough: Boolean,
  var hasSigned: Boolean,
  var defaultOpenAgreement: Boolean = false,
): Serializable
