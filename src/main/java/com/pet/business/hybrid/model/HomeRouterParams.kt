package com.pet.business.hybrid.model

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Parameters of the H5 call that goes back to the home page: [businessType] picks the home tab
 * (business) to show.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class HomeRouterParams(
    var businessType: String? = null
)
