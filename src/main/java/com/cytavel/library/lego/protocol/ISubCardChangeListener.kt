package com.cytavel.library.lego.protocol

/**
 * The control layer updates the layout tree whenever a sub card reports being shown or hidden.
 */
interface ISubCardChangeListener {
    /**
     * 通知外部控制层，该子卡片显示，请改变相应的布局树
     * @param subCard 子卡片
     */
    fun onSubCardShown(subCard: ISubCard)

    /**
     * 通知外部控制层，该子卡片隐藏，请改变相应的布局树
     * @param subCard 子卡片
     */
    fun onSubCardHidden(subCard: ISubCard)
}
