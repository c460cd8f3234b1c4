package com.pet.virtual.main.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * Each switch is a nullable Int, so a null leaves that switch out of the intended change.
 */
@ActionValue(value = "pet.user.app.setNoticeConfig")
class NoticeConfigRequest : BaseApiModel() {
    /**
     * 点赞开关
     */
    var addPrefer: Int? = null

    /**
     * 评论开关
     */
    var addComment: Int? = null

    /**
     * 关注开关
     */
    var addFans: Int? = null

    /**
     * 动态更新开关
     */
    var addUserFeed: Int? = null
}
