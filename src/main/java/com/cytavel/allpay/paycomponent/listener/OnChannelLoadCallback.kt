/*
 * Receives the loaded pay-channel data, or a failure code with an optional message.
 */
package com.cytavel.allpay.paycomponent.listener

import com.cytavel.allpay.paycomponent.model.entity.PayTypeData

interface OnChannelLoadCallback {
  fun onSuccess(data: PayTypeData)
  fun onFailed(code: Int, msg: String?)
}
