/*
 * Deserialized sharing status with a status and a start/end time pair for cross and inner scopes;
 * unknown JSON fields are ignored.
 */
package com.cytavel.middle.securitycenter.net.result

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class AutoShareInfoResult(
        var crossStatus:Int = 0,
        var crossStartTime:String = "",
        var crossEndTime:String = "",
        var innerStatus:Int = 0,
        var innerStartTime:String = "",
        var innerEndTime:String = ""
)
