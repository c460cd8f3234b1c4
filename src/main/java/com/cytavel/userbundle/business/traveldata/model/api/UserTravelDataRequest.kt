/*
 * Request model for the lego.bff.data action. It carries a page code that defaults to
 * TRAVEL_DATA_V2, a module code and extra string parameters.
 */
package com.cytavel.userbundle.business.traveldata.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

import java.util.HashMap

const val UserTravelDataPageCode = "TRAVEL_DATA_V2"

@ActionValue("lego.bff.data")
class UserTravelDataRequest(

        var pageCode: String = UserTravelDataPageCode,
        var moduleCode: String = "",
        var extMap: Map<String, String> = HashMap<String, String>()
) : BaseApiModel()
