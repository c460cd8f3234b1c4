/*
 * Response for one comment page, pairing its paging metadata in page with that page's records,
 * both null by default.
 */
package com.pet.circle.main.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class PetCircleQueryFeedCommentPageResp(

    var page:PetCirclePageEntity?=null,
    var records:List<PetCircleQueryFeedCommentRecord>?=null

)
