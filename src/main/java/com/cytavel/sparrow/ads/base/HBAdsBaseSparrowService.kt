package com.cytavel.sparrow.ads.base

import com.cytavel.sparrow_gateway.bases.BaseSparrowService
import com.cytavel.sparrow_gateway.entity.ServiceEntity

/**
 * Base of the marketing Sparrow services: replies go back to the caller as a map with "code" and
 * "message" (code 0 is success) and, on success, the result under "data".
 */
abstract class HBAdsBaseSparrowService : BaseSparrowService() {

    protected fun onSuccess(serviceEntity: ServiceEntity, data: Any?) {
        val map = HashMap<String, Any?>()
        map["code"] = 0
        map["message"] = "success"
        map["data"] = data
        serviceEntity.callback?.onCallback(map)
    }

    protected fun onFail(serviceEntity: ServiceEntity, code: Int, message: String?) {
        val map = HashMap<String, Any?>()
        map["code"] = code
        map["message"] = message ?: ""
        serviceEntity.callback?.onCallback(map)
    }
}
