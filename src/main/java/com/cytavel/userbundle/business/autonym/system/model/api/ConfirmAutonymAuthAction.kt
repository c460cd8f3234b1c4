package com.cytavel.userbundle.business.autonym.system.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * 实名认证成功回调
 */
@ActionValue("user.certificate.confirm")
class ConfirmAutonymAuthAction(val faceOrderId: String? = "", val cardId: String? = "", val name: String? = "") : BaseApiModel()
