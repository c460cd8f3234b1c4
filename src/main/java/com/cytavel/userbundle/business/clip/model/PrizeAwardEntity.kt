/*
 * A Serializable record of one prize award. Jackson skips unknown JSON properties when mapping
 * into it, and Kotlin defaults make numeric fields 0 when they are not passed.
 */
package com.cytavel.userbundle.business.clip.model

import java.io.Serializable
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class PrizeAwardEntity(
        var activityCode: String? = null,
        var prizeCode: String? = null,
        var prizeName: String? = null,
        var comments: String? = null,
        var prizeType: Int? = 0,
        var couponType: Int? = 0,
        var targetUrl: String? = null,
        var icon: String? = null,
        var worth: Int? = 0,
        var userTag: String? = null//用户类型识别码
) : Serializable
