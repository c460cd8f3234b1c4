/*
 * Result of a publish call, holding the returned id; unknown JSON fields are ignored.
 */
package com.pet.circle.main.model

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class PublishResponse(var id: String? = null)
