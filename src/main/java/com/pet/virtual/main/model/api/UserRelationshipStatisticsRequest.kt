/*
 * Request model for a user's relationship statistics, where type is a plain Int defaulting to 1
 * with no named constants.
 */
package com.pet.virtual.main.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("pet.social.app.user.getRelationshipStatistics")
class UserRelationshipStatisticsRequest(var userId: String = "",
                                        var type: Int = 1) : BaseApiModel() {

}
