/*
 * Parameter holder that captures the user's account from DBAccessor and the city and area codes
 * from LocationManager when constructed.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.api

import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.mapbundle.LocationManager

data class ParamBean(var activityCode: String,
                     var componentKey: String) {

    /**
     * Being outside the constructor, these fields take no part in the data class's equals,
     * hashCode or toString.
     */
    val channel: String = "4"
    val mobile: String? = DBAccessor.getInstance().userAccessor.account
    val cityCode: String? = LocationManager.getInstance().cityCode
    val adCode: String? = LocationManager.getInstance().adCode
}
