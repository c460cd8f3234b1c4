package com.cytavel.userbundle.business.autonym.result.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * 查询实名结果参数
 */
@ActionValue("user.certificate.status")
class AutonymResultAction : BaseApiModel()
