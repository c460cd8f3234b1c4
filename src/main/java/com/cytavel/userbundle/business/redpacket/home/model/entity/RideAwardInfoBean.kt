/*
 * JSON holder for an image URL and a detail URL; unknown keys are skipped and missing keys keep
 * their defaults.
 */
package com.cytavel.userbundle.business.redpacket.home.model.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class RideAwardInfoBean(
        val imageUrl: String = "",
        val detailUrl: String = ""
)
