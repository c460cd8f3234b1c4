/*
 * Request body for the bus banner endpoint, holding the bus type passed in by the caller.
 */
package com.cytavel.advertbundle.operationpos.posfactory.main.transitcode.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("marketing.busPos")
class TransitCodeBannerRequest(var busType: String):BaseApiModel() {
}
