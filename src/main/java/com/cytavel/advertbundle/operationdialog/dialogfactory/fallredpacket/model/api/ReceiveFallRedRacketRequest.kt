/*
 * Request model for the activity.dispatcher.distribute action, sending an activity code and a
 * string param, both nullable, with methodName fixed to register.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * @description: 领取掉落红包请求参数
 */
@ActionValue("activity.dispatcher.distribute")
class ReceiveFallRedRacketRequest(var activityCode: String?, var param: String?) : BaseApiModel() {

    val methodName = "register"
}
