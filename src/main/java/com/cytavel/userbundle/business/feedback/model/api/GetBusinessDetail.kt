/*
 * Request model asking for the tags of one business type, defaulting to zero.
 */
package com.cytavel.userbundle.business.feedback.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.advice.tag")
class GetBusinessDetail(var businessType: Int = 0) : BaseApiModel()
