/*
 * Request body with no fields of its own; its content comes from BaseApiModel, tagged with a fixed
 * ActionValue.
 */
package com.cytavel.userbundle.business.vip.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("user.account.getInfo")
@JsonIgnoreProperties(ignoreUnknown = true)
class UserInfoRequest : BaseApiModel() {
}
