/*
 * Request body for getRecordStatus, with no fields of its own beyond the inherited common ones.
 */
package com.cytavel.middle.securitycenter.net.request

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("com.cytavel.ecosafe.soundAuth.queryStatus")
@JsonIgnoreProperties(ignoreUnknown = true)
class GetRecordStatusRequest : SCCommonApiModel()
