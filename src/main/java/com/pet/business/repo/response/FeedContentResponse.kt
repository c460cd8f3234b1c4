/*
 * Maps the feed-content reply into nullable fields, with the numeric ones typed as Number;
 * properties the class does not declare are ignored.
 */
package com.pet.business.repo.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class FeedContentResponse(
  var type: String? = null,
  var todayFeedQuantity: Number? = null,
  var baseQuantity: Number? = null,
  var continueDays: Number? = null,
  var lastFeedDays: Number? = null,
  var everyDayFeedRatio: Number? = null,
  var content: String? = null,
  var todayFeedQuantityOfCatHouse: Number? = null
)
