/*
 * Sends a general flow report synchronously and logs its business ID with the response body.
 */
package com.hello.pet.livefeed.dataservice

import com.hello.pet.livefeed.repo.request.PetGeneralFlowReportRequest
import com.cytavel.publicbundle.logger.Logger

/**
 * 上报 General Flow 日志
 */
internal fun generalFlowReport(
    generalFlowReport: PetGeneralFlowReportRequest,
    service: BlockDataMainService
) {
    // Any exception is swallowed, so a failed report never reaches the caller.
    try {
        // The user ID is overwritten every time, unlike generalReport, which keeps a non-empty
        // one.
        generalFlowReport.userId = service.userId
        val generalReportRes = service.liveFeedService.reportPetGeneralFlow(generalFlowReport).execute()
        Logger.debugTagged(
            BlockDataMainService.TAG, 
            "generalReport  = ${generalFlowReport.businessId}, ${generalReportRes.body()}"
        )
    } catch (e: Exception) {
        // 忽略错误
    }
}
