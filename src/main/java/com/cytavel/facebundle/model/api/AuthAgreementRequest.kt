package com.cytavel.facebundle.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * Asks which authorisation agreement a face-check transaction must show (FaceAuth, before the
 * check starts); the answer is an AuthAgreementResp.
 */
@ActionValue("bio.auth.agreement.query")
class AuthAgreementRequest : BaseApiModel() {
    var transactionId: String? = null
}
