/*
 * Fetches search progress and search results over HTTP and returns them through callbacks. Each
 * query launches a coroutine in the shared petScope and suspends on the network call with await.
 * It then posts the outcome to the main dispatcher, so callbacks run on the UI thread.
 * getServiceName reports the service under PET_SEARCH_SERVICE.
 */
package com.pet.virtual.main.service

import com.hello.pet.support.scope.PetScope
import com.hello.pet.support.servicemanager.IPetDataService
import com.hello.pet.support.servicemanager.IPetRequestCallback
import com.hello.pet.support.servicemanager.PetServiceResult
import com.cytavel.networking.http.core.await
import com.pet.virtual.main.model.api.SearchProcessRequest
import com.pet.virtual.main.model.api.SearchResultRequest
import com.pet.virtual.main.model.entity.SearchProcessEntity
import com.pet.virtual.main.net.SearchNetClient
import com.pet.virtual.main.net.SearchNetService
import com.pet.virtual.main.net.SearchResultEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PetSearchDataService : IPetDataService, IPetSearchDataService {

    /**
     * The client is obtained once, at construction, and both queries share it.
     */
    private val searchHttpService: SearchNetService = SearchNetClient.fetchSearchService()


    override fun getServiceName(): String {
        return PET_SEARCH_SERVICE
    }


    override fun routerInService(action: String, params: Map<String, Any?>, callback: IPetRequestCallback?) {

    }

    /**
     * Both the network coroutines and the main-thread hops are launched in this scope. Launches
     * without an explicit dispatcher use whatever context PetScope supplies.
     */
    private var petScope: PetScope = PetScope()

    /**
     * 切换到主线程来执行
     */
    private fun runOnUIThread(callback: () -> Unit) {
        petScope.launch(Dispatchers.Main) {
            callback.invoke()
        }
    }


    /**
     * The status is SUCCESS or FAILED, taken from result.isSuccess. result.data is passed as it is
     * for both outcomes, so callers should check the status rather than whether the entity is
     * null.
     */
    override fun getSearchProcessInfo(req: SearchProcessRequest, callback: (result: PetServiceResult, searchProcessEntity: SearchProcessEntity?)->Unit) {
        petScope.launch {
            val searchProcessCall = searchHttpService.querySearchProcess(req)
            val result = searchProcessCall.await()
            runOnUIThread {
                var serviceResult = if (result.isSuccess) {
                    PetServiceResult.SUCCESS
                } else {
                    PetServiceResult.FAILED
                }
                callback.invoke(serviceResult, result.data)
            }
        }
    }

    /**
     * Unlike getSearchProcessInfo, a failure also forwards result.msg as errorMsg. On success,
     * errorMsg is always null.
     */
    override fun getSearchResultInfo(req: SearchResultRequest, callback: (result: PetServiceResult, entity: SearchResultEntity?, errorMsg: String?) -> Unit) {
        petScope.launch {
            val searchProcessCall = searchHttpService.querySearchResult(req)
            val result = searchProcessCall.await()

            runOnUIThread {
                if (result.isSuccess) {
                    callback.invoke(PetServiceResult.SUCCESS, result.data, null)
                } else {
                    callback.invoke(PetServiceResult.FAILED, result.data, result.msg)
                }
            }
        }
    }


    companion object {
        /**
         * getServiceName returns this value.
         */
        const val PET_SEARCH_SERVICE: String = "PET_SEARCH_SERVICE"
    }
}
