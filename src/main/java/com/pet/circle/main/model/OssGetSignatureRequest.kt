/*
 * Request with one content string, sent under the same action key as OssConfigRequest.
 */
package com.pet.circle.main.model

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("pet.user.app.getOssConfig")
class OssGetSignatureRequest : BaseApiModel() {
    var content: String = ""
}
