package com.cytavel.userbundle.business.medal.model.entity

/**
 * 徽章分享列表实体类
 */
class MedalShareListItem {

    /** 徽章图标 */
    var medalIcon: String = ""
    /** 勋章名称 */
    var medalName: String = ""
    /** 勋章id */
    var medalId: String = ""
    /** 获得时间 */
    var medalDate: String = ""
    /** 徽章排行 */
    var medalRank: String = ""
    /** 分享宣传语 */
    var shareDesc: String = ""

}
