/*
 * Result listener with empty default bodies, so subclasses override only the callbacks they need,
 * including the success that carries a map.
 */
package com.cytavel.allpay.paycomponent.listener

abstract class PayResultDetailCallback : AggregateResultListener {

  open fun onSuccess(result: Map<String, Any>) {

  }

  override fun onFail(errorCode: Int, msg: String) {

  }

  override fun onSuccess() {

  }
}
