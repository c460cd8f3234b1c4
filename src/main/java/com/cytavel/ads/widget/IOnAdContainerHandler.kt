/*
 * Callback contract for removing one creative's card from an ad container.
 */
package com.cytavel.ads.widget

import com.cytavel.ads.dataservice.model.HBAdCreativeBean

interface IOnAdContainerHandler {
    fun removeAdCardItem(creativeBean: HBAdCreativeBean?)
}
