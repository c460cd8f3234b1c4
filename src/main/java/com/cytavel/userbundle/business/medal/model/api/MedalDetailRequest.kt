/*
 * Asks for one medal's details; medalId is required while customerId defaults to null.
 */
package com.cytavel.userbundle.business.medal.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("aquarius.user.medalDetail")
class MedalDetailRequest(val customerId: String? = null, val medalId: String) : BaseApiModel()
