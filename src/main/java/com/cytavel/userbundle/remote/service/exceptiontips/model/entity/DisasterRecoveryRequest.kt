/*
 * Request body for DisasterRecoveryService, annotated with the action name for disaster warnings;
 * the city code, ad code and scene all default to empty strings.
 */
package com.cytavel.userbundle.remote.service.exceptiontips.model.entity

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.disasterWarning.info")
class DisasterRecoveryRequest(var cityCode:String = "", var adCode: String = "",var disasterRecoveryScene:String = ""):BaseApiModel()
