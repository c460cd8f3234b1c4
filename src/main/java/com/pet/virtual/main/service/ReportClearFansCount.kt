/*
 * Sends a general report for a user, using mainUserID when userID is null, and suspends until the
 * HTTP call completes; the response is ignored.
 */
package com.pet.virtual.main.service

import com.cytavel.networking.http.core.await
import com.pet.virtual.main.model.api.UserGeneralReport

internal suspend fun PetUserRelativeDataService.reportClearFansCount(userID: String?) {
        val report = UserGeneralReport()
        report.userId = userID ?: mainUserID
        mineHttpService.generalReport(report).await()
}
