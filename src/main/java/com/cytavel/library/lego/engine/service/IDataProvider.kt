/*
 * Declares a module data source that, once started, answers each request with module entities or
 * an error code through DataCallback.
 */
package com.cytavel.library.lego.engine.service

import com.cytavel.library.lego.api.model.ModuleEntity

interface IDataProvider {

    fun start()

    fun requestData(params: RequestParam?, callback: DataCallback)

    interface DataCallback {

        fun onSuccess(list: List<ModuleEntity>)

        fun onError(code: Int, message: String?)
    }

}
