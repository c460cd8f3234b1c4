/*
 * Request model for user.account.appAplyZmxyFree, sending two optional caller strings plus the
 * current location codes.
 */
package com.cytavel.userbundle.business.deposit.model.fetch

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.account.appAplyZmxyFree")
class ZmxyFreeAction(val autoRefund:String? = null ,
                     val code:String? = null): BaseApiModel() {
    /**
     * Both codes are read from LocationManager when the action is constructed, not when it is
     * sent.
     */
    val adCode: String = LocationManager.getInstance().adCode//运营城市区号
    val cityCode = LocationManager.getInstance().cityCode//运营城市编号
}
