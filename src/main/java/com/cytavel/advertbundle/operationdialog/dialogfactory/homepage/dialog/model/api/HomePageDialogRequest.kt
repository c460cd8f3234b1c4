/*
 * Request model for the "marketing.popupWindow" action, carrying the business type plus the city
 * and ad codes from LocationManager.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.homepage.dialog.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * 首页广告弹窗接口
 */
@ActionValue("marketing.popupWindow")
class HomePageDialogRequest(
    var businessType: Int
) : BaseApiModel() {
    /**
     * Read once when the request is built, so a later location change does not alter an existing
     * request.
     */
    val cityCode = LocationManager.getInstance().getCityCode()
    val adCode = LocationManager.getInstance().adCode

}
