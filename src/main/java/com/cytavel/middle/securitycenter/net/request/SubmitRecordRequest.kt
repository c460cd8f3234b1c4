/*
 * Request sending sound authorization, configuration and microphone status for a journey and
 * scene.
 */
package com.cytavel.middle.securitycenter.net.request

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("com.cytavel.ecosafe.soundAuth.submitStatus")
@JsonIgnoreProperties(ignoreUnknown = true)
class SubmitRecordRequest(
    val soundAuthStatus: String,
    val paxJourneyGuid: String?,
    val soundConfigStatus: String,
    val sceneNo: String,
    val microphoneStatus: String = (transRecordPermission()),
) : SCCommonApiModel() {
    companion object {
        const val ENABLE = "1"
        const val DISABLE = "0"

        const val CAN_NOT_STOP_CODE = 201
    }
}
