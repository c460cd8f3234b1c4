/*
 * Holds a passenger journey record parsed from JSON, with every field defaulting to an empty
 * string and unknown keys ignored.
 */
package com.cytavel.middle.securitycenter.net.result

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class LatestPaxJourney(var name: String? = "",
                            var vehiclePlateNum: String? = "",
                            var vehicleModelName: String? = "",
                            var vehicleColor: String? = ""
)
