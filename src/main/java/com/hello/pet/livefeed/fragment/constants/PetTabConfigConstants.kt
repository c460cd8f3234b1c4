/*
 * Zero-based indices for four tabs, plus two static mutable fields any code may change: a switch
 * flag and the saved tab index, which stays null until set.
 */
package com.hello.pet.livefeed.fragment.constants

/**
 * 猫屋首页tab的index常量
 */
class PetTabConfigConstants {
    companion object{

        // 首页
        const val tabIndexFirst = 0

        // 猫屋
        const val tabIndexSecond = 1

        //  福利号
        const val tabIndexThird = 2

        // 我的tab
        const val tabIndexFourth = 3

        // tab跳转标记
        @JvmStatic
        var tabSwitchFlag : Boolean = false

        // 记录当前tab的index
        @JvmStatic
        var savedTabIndex : Int ? = null

    }
}
