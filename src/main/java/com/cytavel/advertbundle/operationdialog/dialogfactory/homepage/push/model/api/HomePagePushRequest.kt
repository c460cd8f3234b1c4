/*
 * Request model for the "marketing.newApp.push" action, carrying the city and ad codes read from
 * the LocationManager singleton when the object is constructed.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.homepage.push.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("marketing.newApp.push")
class HomePagePushRequest : BaseApiModel() {

    val cityCode: String? = LocationManager.getInstance().cityCode

    val adCode: String? = LocationManager.getInstance().adCode
}
