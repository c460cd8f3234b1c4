package com.cytavel.userbundle.business.autonym.system.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * 姓名变更实名认证成功回调
 */
@ActionValue("user.certificate.renameConfirm")
class RenameConfirmAutonymAuthAction(val faceOrderId: String? = "", val name: String? = "") : BaseApiModel()
