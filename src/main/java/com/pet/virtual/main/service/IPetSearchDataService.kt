/*
 * Declares the search data contract. Callers pass a request and a callback, and each result
 * arrives through that callback as a PetServiceResult status with a nullable payload.
 */
package com.pet.virtual.main.service

import com.hello.pet.support.servicemanager.PetServiceResult
import com.pet.virtual.main.model.api.SearchProcessRequest
import com.pet.virtual.main.model.api.SearchResultRequest
import com.pet.virtual.main.model.entity.SearchProcessEntity
import com.pet.virtual.main.net.SearchResultEntity

/**
 * Results come back only through callbacks. getSearchResultInfo also hands over an order DSL
 * string, which may be null.
 */
interface IPetSearchDataService {

    /**
     *  获取搜索过程（搜索中过程信息，替换搜索过程）
     */
    fun getSearchProcessInfo(
        req: SearchProcessRequest,
        callback: (result: PetServiceResult, detail: SearchProcessEntity?) -> Unit
    )

    /**
     * 获取搜索结果Info
     */
    fun getSearchResultInfo(
        req: SearchResultRequest,
        callback: (result: PetServiceResult, detail: SearchResultEntity?, orderDslStr : String?) -> Unit
    )

}
