/*
 * Parameterless request; only its annotated action key identifies the call.
 */
package com.pet.circle.main.model

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("pet.user.app.getOssConfig")
class OssConfigRequest : BaseApiModel() {

}
