/*
 * Groups the data for the header section (user menu, entrance grid list, game entry and mine
 * info); every field starts null until assigned.
 */
package com.cytavel.userbundle.business.me.model.entity

import com.cytavel.userbundle.business.menu.model.entity.MineInfo

class MeHeaderItemEntity {

    /**
     * 头部用户信息集合
     */
    var headerInfo: MeHeaderInfo? = null

    /**
     * 头部我的Item列表
     */
    var mainEntranceInfo:List<GridInfo>? = null

    /**
     * 头部游戏item
     */
    var gameInfo: GameInfo? = null

    /**
     * 我的item数据
     */
    var mineInfo:MineInfo? = null
}
