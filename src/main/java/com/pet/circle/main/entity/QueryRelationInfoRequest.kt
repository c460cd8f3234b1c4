/*
 * Request for a user's relationship statistics, carrying a user id and an integer type code.
 */
package com.pet.circle.main.entity

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Both fields are mutable and default to null, so either can be filled in after construction.
 */
@ActionValue("pet.social.app.user.getRelationshipStatistics")
@JsonIgnoreProperties(ignoreUnknown = true)
data class QueryRelationInfoRequest(

    var userId: String? = null,
    var type: Int? = null
)
