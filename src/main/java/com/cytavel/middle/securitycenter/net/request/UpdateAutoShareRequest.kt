/*
 * Auto-share update request with start time, end time and status for cross and inner settings.
 */
package com.cytavel.middle.securitycenter.net.request

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("taxi.usercenter.autoshare.update")
@JsonIgnoreProperties(ignoreUnknown = true)
class UpdateAutoShareRequest : SCCommonApiModel() {
    /**
     * Every field starts null; set only those needed.
     */
    var crossStartTime: String? = null

    var crossEndTime: String? = null

    var crossStatus: Int? = null

    var innerStartTime: String? = null

    var innerEndTime: String? = null

    var innerStatus: Int? = null
}
