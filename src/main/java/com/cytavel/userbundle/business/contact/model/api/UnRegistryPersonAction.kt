/*
 * Request body carrying the contacts whose registration status is queried; the list defaults to
 * null.
 */
package com.cytavel.userbundle.business.contact.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel
import com.cytavel.userbundle.business.contact.model.entity.ContactInfo

@ActionValue("user.invite.getUnregistryPerson")
class UnRegistryPersonAction(val phones: List<ContactInfo>? = null) : BaseApiModel()
