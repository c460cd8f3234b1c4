/*
 * Jackson model holding one integer authType, which is 0 when the JSON omits it.
 */
package com.pet.business.hybrid.model

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class AuthParam(var authType: Int = 0)
