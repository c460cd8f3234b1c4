/*
 * Request for the update-profile action carrying nickname, avatar and description, each nullable
 * and null by default, alongside the inherited location fields.
 */
package com.pet.business.repo.request

import com.cytavel.networking.http.core.ActionValue
import com.pet.business.repo.model.PetApiModel
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.user.app.my.updateProfile")
@JsonIgnoreProperties(ignoreUnknown = true)
class UpdateProfileRequest : PetApiModel() {
    /**
     * 用户昵称
     */
    var nickname: String? = null

    /**
     * 头像地址
     */
    var avatar: String? = null

    // 主人寄语
    var description: String? = null
}
