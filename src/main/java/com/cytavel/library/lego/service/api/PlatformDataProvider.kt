/*
 * Fetches a page's module list from the platform backend and delivers it to an
 * IDataProvider.DataCallback. requestData wraps the param's pageKey in a ModuleRequest and passes
 * it to mockData. mockData awaits a LegoDataService call on the IO dispatcher, then switches to
 * Main to report the result. Data from a successful response goes through toModuleEntities; a
 * failed response sends its code and message to onError, and a thrown exception sends ERROR_CODE.
 */
package com.cytavel.library.lego.service.api

import android.content.Context
import com.cytavel.gateway.FetchManager
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.library.lego.api.model.ModuleEntity
import com.cytavel.library.lego.engine.service.IDataProvider
import com.cytavel.library.lego.engine.service.RequestParam
import com.cytavel.library.lego.engine.support.CoroutineSupport
import com.cytavel.library.lego.service.api.model.ModuleResponse
import com.cytavel.networking.http.core.await
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Deprecated("不再使用")
class PlatformDataProvider(var context: Context?) : IDataProvider {
    companion object {
        /**
         * Code passed to onError when loadData or mockData catches an exception rather than getting
         * a server response.
         */
        const val ERROR_CODE = 8111
    }

    var enabled = false
    var payload: Any? = null
    /**
     * Created on first access; every launch here and start's cancel share this one instance.
     */
    private val coroutineSupport by lazy { CoroutineSupport() }

    /**
     * Builds a new Retrofit proxy on each call, from the client FetchManager holds for the
     * PLATFORM biz type.
     */
    private fun <T> createService(service: Class<T>): T {
        return FetchManager.getInstance()
            .getRetrofitForBizType(BizTypeEnum.PLATFORM.bizType)
            .create(service)
    }

    override fun start() {
        coroutineSupport.cancel()
    }

    override fun requestData(param: RequestParam?, callback: IDataProvider.DataCallback) {
        // A null param still sends a request, with a null pageKey.
        val entity = ModuleRequest(param?.pageKey)
        mockData(entity, callback)
    }

    /**
     * Matches mockData except that it calls loadModules.
     */
    private fun loadData(request: ModuleRequest, callback: IDataProvider.DataCallback) {
        coroutineSupport.launch(Dispatchers.IO) {
            try {
                val call = createService(LegoDataService::class.java).loadModules(request)
                val response = call.await()

                withContext(Dispatchers.Main) {
                    // A success flag with null data still goes to onError with the server's code
                    // and msg.
                    if (response.isSuccess && response.data != null) {
                        callback.onSuccess(response.data.toModuleEntities())
                    } else {
                        callback.onError(response.code, response.msg)
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    callback.onError(ERROR_CODE, e.message)
                }
            }
        }
    }

    private fun mockData(request: ModuleRequest, callback: IDataProvider.DataCallback) {
        // A failed await or service error reaches callback.onError as ERROR_CODE.
        coroutineSupport.launch(Dispatchers.IO) {
            try {
                val call = createService(LegoDataService::class.java).mockModules(request)
                val response = call.await()

                withContext(Dispatchers.Main) {
                    if (response.isSuccess && response.data != null) {
                        callback.onSuccess(response.data.toModuleEntities())
                    } else {
                        callback.onError(response.code, response.msg)
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    callback.onError(ERROR_CODE, e.message)
                }
            }
        }
    }

    /**
     * Writes each keyed module's entry from businessData into its moduleData, in place. For
     * example, keys "a" and null with businessData {"a": x} leave the first module holding x and
     * the second unchanged. A key missing from the map, or businessData that is not a Map, sets
     * moduleData to null. A null response or an empty list gives an empty list.
     */
    private fun ModuleResponse?.toModuleEntities(): List<ModuleEntity> {
        val businessDataMap = this?.businessData as? Map<*, *>
        return this?.moduleList?.takeIf { it.isNotEmpty() }?.mapTo(ArrayList()) {
            val moduleKey = it.moduleKey
            if (moduleKey != null) {
                it.moduleData = businessDataMap?.get(moduleKey)
            }
            it
        } ?: ArrayList()
    }
}
