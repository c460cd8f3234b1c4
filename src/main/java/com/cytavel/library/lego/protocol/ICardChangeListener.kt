package com.cytavel.library.lego.protocol

/**
 * Position-level changes use onItemChanged; onCardChanged covers the whole card.
 */
interface ICardChangeListener {
    /**
     * 该卡片的数据改变监听
     * @param position 变化项在该卡片的数据中位置
     */
    fun onItemChanged(card: ICard, position: Int)

    /**
     * 该card整个数据改变监听
     */
    fun onCardChanged(card: ICard)
}
