/*
 * Request model for action "user.account.riskReviewLogin"; it sends only the required, non-null
 * auth token.
 */
package com.cytavel.userbundle.business.login.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.account.riskReviewLogin")
class EntityVerifyLoginRequest(
    /**
     * 认证token
     */
    var authToken: String
) : BaseApiModel()
