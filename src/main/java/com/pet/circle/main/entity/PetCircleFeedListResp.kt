/*
 * Holds a page of feed records with its paging data, and ignores unknown JSON fields.
 */
package com.pet.circle.main.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)

data class PetCircleFeedListResp(
    var page: PetCirclePageEntity? = null,
    var records: ArrayList<PetCircleRecord>? = null
)
