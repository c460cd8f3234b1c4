/*
 * Base card holding a change listener, layout config and request command: change notices go to the
 * listener and data requests go to the command, and cards compare equal by id alone.
 */
package com.cytavel.library.lego

import com.cytavel.library.lego.core.LayoutType
import com.cytavel.library.lego.core.Module
import com.cytavel.library.lego.engine.LayoutConfig
import com.cytavel.library.lego.protocol.ICard
import com.cytavel.library.lego.protocol.ICardChangeListener
import com.cytavel.library.lego.protocol.IRequestCommand

abstract class Card : Module() , ICard {

    /**
     * 作用于card变化数据监听
     */
    override var changeLister: ICardChangeListener? = null

    override var layoutConfig: LayoutConfig? = null


    /**
     * 请求数据命令行为
     */
    override var requestCommand: IRequestCommand?=null

    /**
     * 获取布局类型
     */
    protected var layoutTypeValue: LayoutType? = null

    override fun getLayoutType(): LayoutType? {
        return layoutTypeValue
    }

    /**
     * 数据更新被通知
     */
    override fun notifyChange(position: Int) {
        // No-op without a listener; the card passes itself so the listener knows which card
        // changed.
        changeLister?.onItemChanged(this,position)
    }

    /**
     * 执行数据请求动作
     */
    override fun requestData() {
        // The command receives this card; with no command set, nothing happens.
        requestCommand?.execute(this)
    }

    override fun show() {
        // Showing a card means completing its refresh, so subclass overrides of refreshComplete
        // run here too.
        refreshComplete()
    }

    /**
     * 获取可以生成Adapter的数据量
     */
    override fun getAdaptersCount(): Int {
        return getAdapters().size
    }

    /**
     * 加载完毕之后需要进行的操作
     */
    override fun afterAddAdapters() {}


    protected var isAttachState=false

    fun getExtra(key:String?):Any?{
        // A null or empty key, a missing config or missing extras all yield null.
        if (key.isNullOrEmpty()) return null
        return layoutConfig?.extras?.get(key)
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is Card) {
            return false
        }
        // Equality and hashCode both rest only on id, so two cards with the same id replace each
        // other in sets and map keys.
        return this.id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }


    override fun afterDataRefresh() {
        super.afterDataRefresh()
    }
}
