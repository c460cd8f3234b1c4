/*
 * Wraps a nullable TNRInfo under the tnrAlert key.
 */
package com.pet.virtual.main.model.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Extra JSON fields are ignored on read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TNRInfoResp (

	//TNR info
	var tnrAlert: TNRInfo? = null
)
