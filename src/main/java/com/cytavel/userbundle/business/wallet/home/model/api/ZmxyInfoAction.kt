/*
 * Request for "user.refund.zmxyInfo" that copies LocationManager's ad and city codes when it is
 * constructed, so build a new one after the location changes.
 */
package com.cytavel.userbundle.business.wallet.home.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 *  user.refund.zmxyInfo
 */
@ActionValue("user.refund.zmxyInfo")
class ZmxyInfoAction : BaseApiModel() {
    val adCode = LocationManager.getInstance().adCode
    val cityCode = LocationManager.getInstance().cityCode
}
