/*
 * Reports whether forced attach to a business area is on. It is on when either grey flag's current
 * value is exactly "true"; a null value counts as off.
 */
package com.cytavel.recommend.recommend

import com.cytavel.recommend.galileo.GalileoUtils

internal object BusinessAreaAttachEnabled: () -> Boolean {
    override fun invoke(): Boolean {
        return GalileoUtils.getGreyLiveData("ph.map.recommend.aoi.force.adhere").value == "true"
                || GalileoUtils.getGreyLiveData("ph.map.recommend.aoi.force.adhere2").value == "true"
    }
}
