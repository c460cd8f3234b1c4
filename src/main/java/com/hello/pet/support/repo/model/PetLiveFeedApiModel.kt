/*
 * Base request model whose supportFunctions defaults to PetAbConfigConstants.modes at
 * construction, so every subclass request inherits it.
 */
package com.hello.pet.support.repo.model

import com.cytavel.networking.http.core.BaseApiModel
import com.cytavel.routerprotocol.service.pet.config.PetAbConfigConstants

/**
 * 宠遛信息流请求基类
 */
open class PetLiveFeedApiModel : BaseApiModel() {
    var supportFunctions: List<String>? = PetAbConfigConstants.modes
}
