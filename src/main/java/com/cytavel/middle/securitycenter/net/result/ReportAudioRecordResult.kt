/*
 * Holds title, content, order and driver GUIDs, and a role defaulting to 1.
 */
package com.cytavel.middle.securitycenter.net.result

data class ReportAudioRecordResult(
        val title: String? = "",
        val content: String? = "",
        var orderGuid: String? = "",
        var driverGuid: String? = "",
        var role: Int = 1
)
