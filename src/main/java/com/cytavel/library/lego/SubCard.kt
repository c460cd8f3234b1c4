/*
 * A module base that forwards show and hide to its changeListener, keeps its own attach flag and
 * leaves binding and view callbacks empty. Exposure checks return null unless a subclass supplies
 * a rate, which is then passed to ExposeUtil. Equality and hashing use only id, so sub cards with
 * the same id count as one in sets and maps.
 */
package com.cytavel.library.lego

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.library.lego.core.LayoutBinderExtra
import com.cytavel.library.lego.core.Module
import com.cytavel.library.lego.engine.support.IModulePerformance
import com.cytavel.library.lego.protocol.ISubCard
import com.cytavel.library.lego.protocol.ISubCardChangeListener
import com.cytavel.library.lego.support.expose.ExposeUtil

abstract class SubCard : Module(), ISubCard {
    /**
     * While this is null, show and hide have no effect.
     */
    override var changeListener: ISubCardChangeListener? = null

    private var attached = false

    /**
     * Module and ISubCard both supply this method, so the ISubCard default is chosen explicitly.
     */
    override fun getMultiViewType(viewType: Int): Int = super<ISubCard>.getMultiViewType(viewType)

    override fun onBindLayoutView(layoutView: View) {

    }

    override fun onUnBindLayoutView(layoutView: View) {
    }

    /**
     * Left empty: a sub card does nothing after its data refreshes.
     */
    override fun afterDataRefresh() {

    }

    override fun show() {
        changeListener?.onSubCardShown(this)
    }

    override fun hide() {
        changeListener?.onSubCardHidden(this)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {

    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {

    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    }

    override fun getPerf(): IModulePerformance? = performance

    /**
     * Kept in a private flag, separate from any attach state in Module.
     */
    override fun isAttached(): Boolean = attached

    override fun setAttachedState(isAttached: Boolean) {
        attached = isAttached
    }

    override fun getLayoutExtra(): LayoutBinderExtra? = null

    override fun onValidExpose(position: Int) {
    }

    open fun getValidExposeRate(): Float? = null

    /**
     * A null rate leaves the exposure decision open by returning null.
     */
    override fun isValidExpose(
        itemView: View,
        itemLocInWindow: IntArray,
        recyclerView: View,
        rvLocInWindow: IntArray,
        startOffset: Int,
        endOffset: Int
    ): Boolean? = getValidExposeRate()?.let {
        ExposeUtil.isValidExpose(
            itemView,
            itemLocInWindow,
            recyclerView,
            rvLocInWindow,
            startOffset,
            endOffset,
            it
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        // Any SubCard subclass is accepted, so two different subclasses with the same id are
        // equal.
        if (other !is SubCard) return false
        return this.id == other.id
    }

    /**
     * The hash uses only id, matching equals, so sub cards with the same id hash alike.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }
}
