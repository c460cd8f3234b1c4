/*
 * Holds one cat house card for a block landing list, with a flag that marks it as a normal, nearby
 * or same-city entry.
 */
package com.hello.pet.livefeed.repo.model

import android.graphics.Bitmap

class BlockLandingCardItem {
    companion object {
        const val TYPE_NORNAL = 0
        const val TYPE_NEAR = 1
        const val TYPE_CITY = 2
    }

    //猫屋id
    var catHouseId: String = ""

    //猫屋名称
    var catHouseName: String = ""

    //订阅数
    var subscribeNum = 0

    //距离
    var distance: String? = null

    //猫屋封面图
    var image: String = ""

    var title: String = ""

    //城市名称
    var cityName: String = ""

    /**
     * 0: 正常
     * 1: 附近
     * 2: 同城
     */
    var sameCityFlag = 0

    /**
     * A flag of 1 (nearby) makes both this and isSameCity false.
     */
    val isNormalItem: Boolean
        get() = sameCityFlag == TYPE_NORNAL

    val isSameCity: Boolean
        get() = sameCityFlag == TYPE_CITY

    //猫屋封面位图
    var imageBitmap: Bitmap?= null
}
