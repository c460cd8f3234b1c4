/*
 * Callback that reports an account result string, or an error code and message.
 */
package com.cytavel.allpay.paycomponent.listener

interface IAccountListener {
  fun onSuccess(data: String)

  fun onFailed(errorCode: Int, msg: String)
}
