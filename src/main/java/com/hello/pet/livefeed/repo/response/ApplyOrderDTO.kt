/*
 * Carries one order record decoded from a JSON response; every property is nullable and defaults
 * to null.
 */
package com.hello.pet.livefeed.repo.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Unknown JSON keys are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApplyOrderDTO(
    var address: String? = null,
    var applyType: String? = null,
    var assistanceFlag: Boolean? = null,
    var catHouseImage: String? = null,
    var describes: String? = null,
    var id: String? = null,
    var latitude: String? = null,
    var longitude: String? = null,
    var name: String? = null,
    var status: String? = null
)
