/*
 * Request model for a general report action, where businessType picks the operation and defaults
 * to TYPE_CLEAR_FANS, the only code defined here.
 */
package com.pet.virtual.main.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("pet.social.app.generalReport")
class UserGeneralReport(var userId: String = "",
                        var businessType: Int = TYPE_CLEAR_FANS) : BaseApiModel() {

    companion object {
        /**
         *  1-清除粉丝
         */
        const val TYPE_CLEAR_FANS = 1
    }
}
