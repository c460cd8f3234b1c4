/*
 * Jackson 1.x binding target for a card's text and image URLs. Unknown JSON keys are skipped
 * rather than causing a failure.
 */
package com.hello.pet.livefeed.dataservice.model

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class UnauthorizedCardInfo {
    var title: String? = null
    var cityIconImageUrl: String? = null
    var applyText: String? = null
    var backgroundImageUrl: String? = null
    var buttonText: String? = null

}
