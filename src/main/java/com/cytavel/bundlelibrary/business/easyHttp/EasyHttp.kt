/*
 * DSL receiver for the request runners. Each setter stores a hook or flag straight into the shared
 * EasyCallback, which the request's buildCommand later reads.
 */
package com.cytavel.bundlelibrary.business.easyHttp

import androidx.lifecycle.Lifecycle
import com.cytavel.corebundle.net.model.api.ApiRequest

class EasyHttp <REQUEST: ApiRequest<RESULT>, RESULT> internal constructor(val request: REQUEST, private val callback: EasyCallback<RESULT>){
    /**
     * Mirrored into callback, because the built command reads the flag from there, not from this
     * property.
     */
    var isCheckData:Boolean = true
        set(value) {
            field = value
            callback.isCheckData = field
        }

    var isAutoExecute:Boolean = true
        set(value) {
            field = value
            callback.isAutoExecute = field
        }

    fun setOnNotLogin(block:()->Unit){
        callback.onNotLogin = block
    }

    fun configureRequest(init:REQUEST.() -> Unit){
        request.init()
    }

    fun setOnFailed(block:(Int, String?)->Unit){
        callback.onFailed = block
    }

    fun setOnCancel(block:()->Unit){
        callback.onCancel = block
    }

    fun setOnSuccess(block:(RESULT)->Unit){
        callback.onSuccess = block
    }

    fun setOnStart(block:()->Unit){
        callback.onStart = block
    }

    fun setOnUncheckedSuccess(block:(RESULT)->Unit){
        callback.onUncheckedSuccess = block
    }

    /**
     * The block runs at once and only its returned Lifecycle is stored, so later changes to what
     * the block would return are not seen.
     */
    fun setLifecycle(block:()->Lifecycle){
        callback.lifecycle = block.invoke()
    }
}
