/*
 * Request model for the user.ride.tripTabs action, keyed by a city code and an area code.
 */
package com.cytavel.userbundle.business.orderlist.model

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Unknown JSON keys are ignored when Jackson reads this class, and both codes default to empty
 * strings if never set.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue(value = "user.ride.tripTabs")
class OrderTabsRequest(var cityCode: String = "", var adCode: String = "") : BaseApiModel()
