/*
 * Serves search data under the name PET_SEARCH_SERVICE. Search process info is fetched over the
 * network through SearchNetService in a coroutine on the instance's PetScope, then handed to the
 * callback on the main thread. The search result is instead parsed from an embedded JSON literal
 * and returned straight away.
 */
package com.pet.virtual.main.service

import com.google.gson.Gson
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

/**
 * 搜索Mock
 */

class MockPetSearchDataService : IPetDataService, IPetSearchDataService {

    /**
     * Obtained once at construction from SearchNetClient and reused by every getSearchProcessInfo
     * call.
     */
    private val searchHttpService: SearchNetService = SearchNetClient.fetchSearchService()

    /**
     * One scope owns both the network coroutine and the main-thread hop in runOnUIThread.
     */
    private var petScope: PetScope = PetScope()

    companion object {
        // Returned by getServiceName as the name this service reports.
        const val PET_SEARCH_SERVICE = "PET_SEARCH_SERVICE"
    }

    override fun getServiceName(): String {
        return PET_SEARCH_SERVICE
    }

    override fun routerInService(action: String, params: Map<String, Any?>, callback: IPetRequestCallback) {
    }

    /**
     * Launches a new coroutine on Dispatchers.Main in petScope, so the callback runs later on the
     * main thread, not inline.
     */
    private fun runOnUIThread(callback: () -> Unit){
        petScope.launch(Dispatchers.Main) {
            callback.invoke()
        }
    }

    override fun getSearchProcessInfo(
        req: SearchProcessRequest,
        callback: (result: PetServiceResult, detail: SearchProcessEntity?) -> Unit
    ) {
        // The request and its await happen inside this coroutine, so the method returns at once
        // and the callback fires later.
        petScope.launch {
            val deferred = searchHttpService.querySearchProcess(req)
            val response = deferred.await()
            runOnUIThread {
                // On failure response.data is still passed, so the callback must not assume detail
                // is null when the result is FAILED.
                if (response.isSuccess) {
                    callback.invoke(PetServiceResult.SUCCESS, response.data)
                } else {
                    callback.invoke(PetServiceResult.FAILED, response.data)
                }
            }
        }
    }

    /**
     * The result does not depend on req; the same fixed JSON is parsed on every call.
     */
    override fun getSearchResultInfo(
        req: SearchResultRequest,
        callback: (result: PetServiceResult, detail: SearchResultEntity?, orderDslStr: String?) -> Unit
    ) {
        //mock
        val orderDsl =
            "{\n        \"tabList\":[\n            {\n                \"type\":\"zongh\",\n                \"dslKey\":\"\",\n                \"name\":\"综合\"\n            },\n            {\n                \"type\":\"maowu\",\n                \"dslKey\":\"\",\n                \"name\":\"猫屋\"\n            }\n        ],\n        \"resultList\":[\n            {\n                \"dslKey\":\"maowu\",\n                \"dslData\":{\n                    \"page\":{\n                        \"curPage\":1,\n                        \"pageSize\":1,\n                        \"pages\":1,\n                        \"total\":1\n                    },\n                    \"records\":[\n                        {\n                            \"id\":1,\n                            \"catHouseName\":\"\",\n                            \"hasCat\":1,\n                            \"coverImage\":\"\",\n                            \"address\":\"\",\n                            \"distance\":\"\",\n                            \"labelList\":[\n                                \"1\",\n                                \"2\"\n                            ],\n                            \"subscribeInfo\":\"\"\n                        }\n                    ]\n                }\n            }\n        ]\n    }\n"
        // A new Gson parses the literal into SearchResultEntity each time. The JSON holds two tabs
        // and one resultList entry keyed maowu with a single record.
        val model = Gson().fromJson(orderDsl, SearchResultEntity::class.java)
        // Unlike getSearchProcessInfo, the callback runs synchronously on the caller's thread, and
        // orderDslStr is always null here.
        callback.invoke(PetServiceResult.SUCCESS, model,null)
    }

}
