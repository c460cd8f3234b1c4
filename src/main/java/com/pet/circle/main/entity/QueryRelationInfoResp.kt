/*
 * Response carrying a user's fan, follower and new-fan counts, each nullable.
 */
package com.pet.circle.main.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Jackson skips unknown properties, so extra fields in the reply don't break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class QueryRelationInfoResp (

    var fansNumber: Int? = null,
    var followerNumber: Int? = null,
    var newFansNumber: Int? = null
)
