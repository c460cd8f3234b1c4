/*
 * Turns review parameters into one of two request shapes and sends them through a
 * per-business-type Retrofit service. Both public methods check bizType: "ecotaxi" builds the Eco
 * request classes and calls the Eco endpoints, and any other value builds the hitch-style request
 * with its full field set. Services are created on first use of a bizType and kept in a map for
 * the object's lifetime. Each call suspends in awaitWithOptions and passes the optional
 * ApiCallback through.
 */
package com.cytavel.vehicle.ui.publicreview

import com.cytavel.gateway.FetchManager
import com.cytavel.networking.http.core.HiResponse
import com.cytavel.networking.http.core.awaitWithOptions
import com.cytavel.networking.http.core.callback.ApiCallback
import com.cytavel.vehicle.ui.publicreview.model.api.EcoGetReviewInfoRequest
import com.cytavel.vehicle.ui.publicreview.model.api.EcoOptReviewInfoRequest
import com.cytavel.vehicle.ui.publicreview.model.api.GetReviewInfoRequest
import com.cytavel.vehicle.ui.publicreview.model.api.OptReviewInfoRequest
import com.cytavel.vehicle.ui.publicreview.model.entity.ReviewInfoEntity
import com.cytavel.vehicle.ui.publicreview.model.entity.ReviewParamEntity

object PublicReviewRepo {

    private val serviceCache= HashMap<String, PublicReviewService>()

    // 按业务类型缓存对应的接口服务
    private fun getService(bizType:String):PublicReviewService{
        // On a cache miss, the service is built from the Retrofit that FetchManager returns for
        // this bizType and then stored, so a later call with the same key returns the same
        // instance.
        var service =  serviceCache[bizType]
        if(service == null){
            service = FetchManager.getInstance()
                .getRetrofitForBizType(bizType)
                .create(PublicReviewService::class.java)
            serviceCache[bizType] = service
        }
        return service
    }

    /**
     * Eco requests carry only positionCode and the order guid, sent as journeyGuid. userType and
     * the other entity fields are not sent on that branch, so EcoGetReviewInfoRequest keeps its
     * default userType of 1.
     */
    suspend fun getReviewInfo(
        entity: ReviewParamEntity,
        callback: ApiCallback? = null
    ):HiResponse<ReviewInfoEntity>{
        return if(entity.bizType == "ecotaxi"){
            val request = EcoGetReviewInfoRequest()
            request.positionCode = entity.positionCode
            request.journeyGuid = entity.orderGuid
            getService(entity.bizType).getEcoReviewInfo(request).awaitWithOptions(callback)
        }else{
            val request = GetReviewInfoRequest()
            request.orderGuid = entity.orderGuid
            request.positionCode = entity.positionCode
            request.userType = entity.userType
            request.journeyLineId = entity.journeyLineId
            request.paxOrderIdList = entity.paxOrderIdList
            request.usedHelloNavigator = entity.usedHelloNavigator
            request.source = entity.source
            request.hitchRate = entity.hitchRate
            request.packageId = entity.packageId
            getService(entity.bizType).getReviewInfo(request).awaitWithOptions(callback)
        }
    }

    /**
     * An empty qid and a selectIndex of -1 match the request classes' defaults and are sent as
     * they are when no question or choice is given.
     */
    suspend fun optReviewInfo(
        bizType:String,
        orderGuid: String,
        userType : Int,
        qid: String = "",
        selectIndex: Int = -1,
        problemStyle: String,
        positionCode: Int = 1,
        journeyLineId: String = "",
        paxOrderIdList: List<String>? = null,
        callback: ApiCallback? = null,
        source: Int? = null,
        hitchRate: Int? = null,
        packageId: String? = null
    ):HiResponse<Any>{
        // The eco branch maps qid to problemGuid and selectIndex to problemChoiceIndex, and drops
        // userType, journeyLineId, paxOrderIdList, source, hitchRate and packageId.
        return if(bizType == "ecotaxi"){
            val request = EcoOptReviewInfoRequest()
            request.journeyGuid = orderGuid
            request.positionCode = positionCode
            request.problemGuid = qid
            request.problemStyle = problemStyle
            request.problemChoiceIndex = selectIndex
            getService(bizType).saveEcoReviewInfo(request).awaitWithOptions(callback)
        }else{
            val request = OptReviewInfoRequest()
            request.orderGuid = orderGuid
            request.qid = qid
            request.selectIndex = selectIndex
            request.problemStyle = problemStyle
            request.positionCode = positionCode
            request.userType = userType
            request.journeyLineId = journeyLineId
            request.paxOrderIdList = paxOrderIdList
            request.source = source
            request.hitchRate = hitchRate
            request.packageId = packageId
            getService(bizType).optReviewInfo(request).awaitWithOptions(callback)
        }
    }


}
