/*
 * Declares a request model extending BaseApiModel and tagged with user.collect.card.getCard; it
 * carries one bikeNo, which is null by default.
 */
package com.cytavel.advertbundle.business.bikecollectcard.opencard.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.collect.card.getCard")
class CollectCardRequest(var bikeNo: String? = null) : BaseApiModel()
