package com.cytavel.userbundle.business.vip.refactory.rightdetail.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 *  权益领取

/aries.property.getProperty
 */
@ActionValue("aries.property.getProperty")
data class GetPropertyRequest(val propGuid: String, val levelGuid: String? = null, val propType: Int) : BaseApiModel()
