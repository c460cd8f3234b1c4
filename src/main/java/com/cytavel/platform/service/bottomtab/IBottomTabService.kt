package com.cytavel.platform.service.bottomtab

/**
 * 全局底部Tab服务
 */
interface IBottomTabService {
    /**
     * 通过tag和style显示Tab的小圆点或icon
     */
    fun showMsgNumberByTag(tag: String, number: Int, style: BottomDotStyle)


    /**
     * 当前选中的tab
     * return  选中的tab 的tag
     */
    fun getCurrentTab() :String
}
