/*
 * Maps the leaderboard reply into nullable paging info and a nullable list of possibly null
 * records.
 */
package com.pet.business.repo.response

import com.pet.virtual.main.model.entity.PageInfo
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class FriendLeadBoardResponse(
  var page: PageInfo? = null,
  var records: List<RecordEntity?>? = null
)
