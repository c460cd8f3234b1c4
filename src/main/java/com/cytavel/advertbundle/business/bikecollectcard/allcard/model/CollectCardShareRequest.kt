/*
 * Declares a request model with no fields, extending BaseApiModel and tagged with the action
 * string user.collect.card.getShareInfo.
 */
package com.cytavel.advertbundle.business.bikecollectcard.allcard.model

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.collect.card.getShareInfo")
class CollectCardShareRequest : BaseApiModel()
