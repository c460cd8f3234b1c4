package com.cytavel.userbundle.business.medal.model.entity

/**
 * 用户地点排行和徽章数量页面实体类
 */
class MedalRankingInfo {

    /** 用户id */
    val userNewId: String = ""

    /** 排行榜上的名次 */
    val rank: String = ""

}
