/*
 * Adds performance markers and exception handling around the holder creation and binding that
 * ItemViewAdapter provides, and reports attach and detach to the binder. Creation is timed between
 * the binder's markModuleDrawStart and markModuleDrawEnd. If creation throws, the result is an
 * ExceptionViewHolder wrapping an empty View, and bindViewHolder then skips that holder. Attach
 * and detach reach the binder only when its attached flag changes, so the binder sees one callback
 * per transition rather than one per holder.
 */
package com.cytavel.library.lego.core

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cytavel.library.lego.engine.LayoutConfig
import com.cytavel.library.lego.helper.ExceptionViewHolder

/**
 * 基于ILayoutBinder的适配器  UI层
 */
internal class CardViewAdapter(
    layoutBinder: ILayoutBinder,
    cardId: Int,
    adapterId: Int,
    layoutEntity: LayoutModel,
    layoutEngine: LayoutConfig.LayoutEngine?,
    cardKey: String
) :
    ItemViewAdapter(cardId, adapterId, layoutBinder, layoutEntity, layoutEngine, cardKey) {

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The start mark is set before creation so the measured span covers createItemHolder. The
        // safe call skips every marker when getPerf() returns null.
        binder.getPerf()?.markModuleDrawStart()
        return try {
            val holder = createItemHolder(parent, binder, viewType)
            // The end mark is set only when creation returned normally. The catch branch reports
            // through markModuleDrawException instead.
            binder.getPerf()?.markModuleDrawEnd()
            holder
        } catch (err: Exception) {
            err.printStackTrace()
            binder.getPerf()?.markModuleDrawException(err, "createCardView")
            // RecyclerView needs a non-null holder. A bare View in an ExceptionViewHolder fills
            // the slot, and the type check in bindViewHolder keeps it from being bound.
            ExceptionViewHolder(View(parent.context))
        }
    }

    override fun recycleHolder(holder: RecyclerView.ViewHolder) {
        super.recycleHolder(holder)
        binder.onViewRecycled(holder)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ExceptionViewHolder) {
            //占位ViewHolder不需要执行bind方法，即空实现
            return
        }
        // The ready mark is set before bindItemHolder runs, and markModuleDestroy follows only if
        // the bind did not throw.
        binder.getPerf()?.markModuleReady()
        try {
            bindItemHolder(holder, binder, position)
            binder.getPerf()?.markModuleDestroy()
        } catch (err: Exception) {
            err.printStackTrace()
            // The bind exception is reported and swallowed, so the holder keeps whatever state it
            // had before the bind.
            binder.getPerf()?.markModuleDrawException(err, "bindCardView")
        }
    }

    override fun attachHolder(holder: RecyclerView.ViewHolder) {
        super.attachHolder(holder)
        // The flag lives on the binder and is shared by all of this card's holders. For example,
        // if two holders attach in turn, onViewAttachedToWindow fires once, and a detach of either
        // one resets the flag.
        if (!binder.isAttached()) {
            binder.onViewAttachedToWindow(holder)
            binder.setAttachedState(true)
        }
    }

    override fun detachHolder(holder: RecyclerView.ViewHolder) {
        super.detachHolder(holder)
        // This mirrors attachHolder: only the first detach after an attached state notifies the
        // binder.
        if (binder.isAttached()) {
            binder.onViewDetachedFromWindow(holder)
            binder.setAttachedState(false)
        }
    }
}
