/*
 * Declares a BaseApiModel request, tagged with an action string, that carries the current city
 * code.
 */
package com.cytavel.userbundle.business.me.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * <p>蚂蚁积分信息接口</p>
 */
@ActionValue("new.mytab.config.antPoint")
class MeAntPointRequest : BaseApiModel(){

    /**
     * Read from LocationManager once at construction, so a later location change does not update
     * it.
     */
    var cityCode = LocationManager.getInstance().getCityCode()
}
