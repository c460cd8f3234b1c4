package com.cytavel.ads.template

import com.cytavel.ads.dataservice.model.HBAdCreativeBean

/**
 * Notified when a template replaces the creative it is showing; it gets the replacing creative.
 */
interface IOnTemplateDataChangedListener {
    fun onTemplateDataChanged(creativeBean:HBAdCreativeBean)
}
