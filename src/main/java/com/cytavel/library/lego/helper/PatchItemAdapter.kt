/*
 * Adapts a patch slot in the card list. When the binder is an enabled AbstractLayoutBinder it
 * renders the binder's items; otherwise it shows zero or one patch row, as set by patchVisible.
 * Errors in view creation and binding go to the binder's perf tracker instead of propagating, and
 * poorNotify chooses between single-item notifications and a full refresh.
 */
package com.cytavel.library.lego.helper

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cytavel.library.lego.core.AbstractLayoutBinder
import com.cytavel.library.lego.core.ILayoutBinder
import com.cytavel.library.lego.core.ItemViewAdapter
import com.cytavel.library.lego.core.LayoutModel
import com.cytavel.library.lego.engine.LayoutConfig

internal class PatchItemAdapter(layoutBinder: ILayoutBinder, cardId :Int, adapterId: Int, private var poorNotify:Boolean, layoutEngine: LayoutConfig.LayoutEngine?, layoutModel:LayoutModel, cardKey:String) : ItemViewAdapter(cardId, adapterId, layoutBinder,layoutModel, layoutEngine,cardKey) {


    private var patchVisible = 0

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return try {
            createItemHolder(parent, binder, viewType)
        } catch (e: Exception) {
            binder.getPerf()?.markModuleDrawException(e, "cratePatchView")
            // The placeholder holder type tells bindViewHolder to skip binding.
            ExceptionViewHolder(View(parent.context))
        }
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ExceptionViewHolder) {
            return
        }
        try {
            bindItemHolder(holder, binder , position)
        } catch (e: Exception) {
            binder.getPerf()?.markModuleDrawException(e, "bindPatchView")
        }
    }



    /**
     *  可用补丁时使用补丁位进行渲染，否则使用 children 个数进行渲染
     */
    override fun getItemCount(): Int {
        if (binder is AbstractLayoutBinder && binder.isEnabled) {
            return binder.getItemCount()
        }
        return patchVisible
    }

    fun setPatchVisible(visible: Int) {
        // Any positive count becomes 1, and no adapter notification is sent.
        patchVisible = if (visible > 0) 1 else 0
    }

    /**
     * 通知补丁block变化
     */
    fun notifyPatchVisibility(visible: Int) {
        if (binder is AbstractLayoutBinder && binder.isEnabled) {
            return
        }
        // Only transitions act. For example, visible 3 while patchVisible is 0 sets it to 1 and,
        // with poorNotify, inserts row 0; a second call with 5 returns at once.
        if (visible > 0) {
            if (patchVisible > 0) {
                return
            }
            patchVisible = 1
            if (poorNotify) {
                insertItem(0)
            }
        } else {
            if (patchVisible <= 0) {
                return
            }
            patchVisible = 0
            if (poorNotify) {
                removeItem(0)
            }
        }
    }

    /**
     * 更新补丁，当且仅当不可用和可见时刷新
     */
    fun update() {
        if (binder is AbstractLayoutBinder && binder.isEnabled) {
            return
        }
        if (patchVisible <= 0) {
            return
        }
        // This runs only when the patch row is showing; without poorNotify the whole adapter is
        // notified, otherwise just row 0.
        if (!poorNotify) {
            notifyAllChanged()
        } else {
            changeItem(0)
        }
    }

}
