package com.cytavel.library.lego.protocol

import com.cytavel.library.lego.core.ILayoutBinder

/**
 * 子卡片接口，用来控制子卡片是否展示布局
 */
interface ISubCard : IModule, ILayoutBinder {
    /**
     * 子模块布局改变监听
     */
    var changeListener: ISubCardChangeListener?

    /**
     * 显示子卡片
     */
    fun show()

    /**
     * 隐藏子卡片
     */
    fun hide()
}
