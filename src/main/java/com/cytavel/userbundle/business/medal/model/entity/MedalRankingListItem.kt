package com.cytavel.userbundle.business.medal.model.entity

/**
 * 用户地点排行和徽章数量列表实体类
 */
class MedalRankingListItem {

    /** 用户id */
    val userNewId: String = ""

    /** 用户昵称 */
    val userNickName: String = ""

    /** 排行 */
    val rank: String = ""

    /** 徽章数量 */
    val medalNum: String = ""

}
