/*
 * Request body for confirming the old mobile binding. All three values are optional and default to
 * null, and only mobile can be reassigned.
 */
package com.cytavel.userbundle.business.confirmphone.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.nobingding.noNeedReBding")
class ConfirmOldMobileBindAction(var mobile:String?=null,val needReBdingMobile:String ?=null,val code:String ?=null ): BaseApiModel()
