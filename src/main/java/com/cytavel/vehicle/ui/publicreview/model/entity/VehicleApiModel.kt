/*
 * Base API model whose city and ad codes are read from utils each time an instance is built;
 * subclasses may override both.
 */
package com.cytavel.vehicle.ui.publicreview.model.entity

import com.cytavel.networking.http.core.BaseApiModel

open class VehicleApiModel : BaseApiModel() {
    open var cityCode = com.cytavel.vehicle.ui.utils.getCityCode()
    open var adCode = com.cytavel.vehicle.ui.utils.getAdCode()
}
