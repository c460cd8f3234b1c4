/*
 * Jackson-mapped bean of seven nullable string fields, each left null when the response omits it;
 * unknown fields are ignored.
 */
package com.cytavel.middle.securitycenter.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class NeedOpenRecordEntity() {
    var code : String? = null
    var driverOrderGuid : String? = null
    var orderStatus : String? = null
    var paxJourneyGuid : String? = null
    var userGuid : String? = null
    var userNewId : String? = null
    var userType : String? = null
}
