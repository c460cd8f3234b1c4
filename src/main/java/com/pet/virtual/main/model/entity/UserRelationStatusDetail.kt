/*
 * Holds the follow relation between userId and followeeUserId. code holds one of the companion
 * constants and defaults to 10, meaning not followed.
 */
package com.pet.virtual.main.model.entity

/**
 * 用户关系状态响应类
 */
class UserRelationStatusDetail {
    // 用户ID
    var userId: String = ""
    var followeeUserId: String = ""
    // 关注类型，10：未关注，20：已关注，30：被对方关注，40：互相关注，50：拉黑
    var code: Int = 10
    var desc: String = ""

    /**
     * Compare code against these constants instead of raw numbers.
     */
    companion object {
        // 未关注
        const val TYPE_UNFOCUS = 10

        // 已关注
        const val TYPE_FOCUS = 20

        // 被对方关注
        const val TYPE_BYFOCUS = 30

        // 互相关注
        const val TYPE_BOTH_FOCUS = 40

        // 拉黑
        const val TYPE_BLOCK = 50
    }
}
