/*
 * Request model for the "user.wallet.data" action, carrying current and origin city and ad codes
 * that all default to empty.
 */
package com.cytavel.userbundle.business.wallet.home.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.wallet.data")
internal class ModuleDslRequest(var cityCode: String? = "" , var adCode: String? = "", var originAdCode:String? = "", var originCityCode:String? = ""):BaseApiModel()
