/*
 * Request model for a user's total prefer number, keyed only by userId, which defaults to empty.
 */
package com.pet.virtual.main.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("pet.user.app.getUserTotalPreferNumber")
class UserPreferNumberRequest(var userId: String = "") : BaseApiModel() {

}
