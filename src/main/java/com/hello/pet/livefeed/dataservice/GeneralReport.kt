/*
 * Sends a general report synchronously, logs its business ID with the response body, and ignores
 * any exception.
 */
package com.hello.pet.livefeed.dataservice

import com.hello.pet.livefeed.repo.request.PetGeneralReportRequest
import com.cytavel.publicbundle.logger.Logger

/**
 * 上报基础日志
 */
internal fun generalReport(
    generalReport: PetGeneralReportRequest,
    service: BlockDataMainService
) {
    try {
        // A caller-supplied user ID is kept; only a null or empty one is replaced with the
        // service's user ID.
        if (generalReport.userId.isNullOrEmpty()) {
            generalReport.userId = service.userId
        }
        // execute() blocks the calling thread until the response arrives.
        val generalReportRes = service.liveFeedService.reportPetGeneral(generalReport).execute()
        Logger.debugTagged(
            BlockDataMainService.TAG, 
            "generalReport  = ${generalReport.businessId}, ${generalReportRes.body()}"
        )
    } catch (e: Exception) {
        // 忽略错误
    }
}
