/*
 * Request holding an optional order id, with its action name given by the ActionValue annotation.
 */
package com.hello.pet.livefeed.repo.response

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.user.getApplyPayView")
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetBlockApplyPayRequest(val applyOrderId: String? = null)
