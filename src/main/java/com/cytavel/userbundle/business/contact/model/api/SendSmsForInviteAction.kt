/*
 * Request body asking for an invite SMS to a phone; phone defaults to null.
 */
package com.cytavel.userbundle.business.contact.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.invite.sendSmsForInvite")
class SendSmsForInviteAction(val phone: String? = null) : BaseApiModel()
