/*
 * Holds one page of feed details, with paging data in page and items in records.
 */
package com.hello.pet.livefeed.repo.response

import com.hello.pet.livefeed.dataservice.model.PetUserFeedDetail

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class PetBlockFeedListResp(var page: PetBlockPageEntity? = null, var records: List<PetUserFeedDetail>? = null)
