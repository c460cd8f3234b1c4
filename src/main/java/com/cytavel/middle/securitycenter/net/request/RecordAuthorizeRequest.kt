package com.cytavel.middle.securitycenter.net.request

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 *  发起录音时应该传入 sceneNo 和 userType
 */
@ActionValue("com.cytavel.ecosafe.soundAuth.popUp")
@JsonIgnoreProperties(ignoreUnknown = true)
class RecordAuthorizeRequest(
    var sceneNo: String? = null,
    var userType: String? = null
) : SCCommonApiModel()
