/*
 * Flattens an ordered list of LayoutViewAdapter components into one RecyclerView adapter. The
 * total item count is the sum of each component's count, and an absolute position maps to a
 * component plus a local offset by walking data in order. View type, bind, attach, detach and
 * recycle calls are routed to the component that owns the position. Components report their own
 * local changes through the notifyAdapter* methods, which add the component's offset before
 * notifying RecyclerView. A component whose cardAdapter is a CardAdapterDelegateV2 holds a weak
 * reference back to this adapter while it is in data.
 */
package com.cytavel.library.lego.engine.v2

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.library.lego.core.LayoutAdapter
import com.cytavel.library.lego.core.LayoutViewAdapter
import com.cytavel.library.lego.engine.LayoutConfig
import com.cytavel.library.lego.helper.SimpleViewHolder
import com.cytavel.library.lego.utils.LegoTrackHelper
import com.cytavel.library.lego.utils.isLogEnabled
import com.cytavel.library.lego.utils.logTagged
import java.lang.ref.WeakReference

/**
 * 描述：负责组件适配的adapter
 **/
class LayoutAdapterV2(
    val data: MutableList<LayoutViewAdapter>,
    val config: LayoutConfig
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), LayoutAdapter {

    /**
     * Runs a RecyclerView notify call. With logging enabled, any exception is rethrown so it
     * surfaces. Otherwise it is reported under the key protectNotify and the whole list is
     * refreshed with notifyDataSetChanged as a fallback.
     */
    private fun safeNotify(function : ()->Unit){
        try {
            function.invoke()
        }catch (e : Exception){
            if (isLogEnabled()){
                throw e
            }else{
                LegoTrackHelper.reportLegoException("protectNotify","", e)
                notifyDataSetChanged()
            }
        }
    }

    // 查找给定的item所在的组件的顺序偏移值
    private fun getAdapterOffset(adapter: LayoutViewAdapter): Int {
        var oldOffset = 0
        var currentOffset = 0
        // Sums the item counts of the components before the one whose cardId and adapterId both
        // match. For example, counts [3, 5, 2] with the third matching give 8. If nothing matches,
        // the loop ends without assigning, and the result is 0.
        for (item in data) {
            if (item.cardId == adapter.cardId && item.adapterId == adapter.adapterId) {
                oldOffset = currentOffset
                break
            }
            currentOffset += item.getItemCount()
        }
        return oldOffset
    }

    private fun findAdapterByPosition(position: Int): LayoutViewAdapter? {
        var index: LayoutViewAdapter? = null
        for (item in data) {
            // The ids are decoded from the argument on every pass. A component is returned only
            // when both the card id and the adapter id agree; otherwise the result is null.
            val cardId = LayoutViewAdapter.getCardIdFrom(position)
            val adapterId = LayoutViewAdapter.getAdapterIdFrom(position)
            if (cardId == item.cardId && adapterId == item.adapterId) {
                index = item
                break
            }
        }
        return index
    }

    private fun removeAdapter(adapter: LayoutViewAdapter?) {
        if (adapter == null) return
        (adapter.cardAdapter as? CardAdapterDelegateV2)?.adapterRef = null
        // The weak back reference is cleared just above, so the removed component no longer points
        // at this adapter.
        data.remove(adapter)
    }

    /**
     * 批量添加某类型的组件
     * @param adapters 批量组件
     */
    private fun insertAdapters(adapters: List<LayoutViewAdapter>) {
        //将这些组件添加到相应的区域
        adapters.forEach { adapter ->
            (adapter.cardAdapter as? CardAdapterDelegateV2)?.adapterRef = WeakReference(this)
        }
        // Components are appended after any already present, and the whole list is refreshed
        // rather than notifying an inserted range.
        this.data.addAll(adapters)
        notifyDataSetChanged()
    }

    fun getAdapterAt(position: Int): LayoutViewAdapter? {
        // Returns only the owning component and drops the local offset. The result is null when
        // the position is at or past the total count.
        return findAdapterForPosition(position)?.second
    }

    fun notifyAdapterChanged(viewAdapter: LayoutViewAdapter) {
        logTagged("legotest",viewAdapter.cardKey,viewAdapter.getStartPosition(),"[notifyDataSetChanged]")
        notifyDataSetChanged()
    }

    fun notifyAdapterItemChanged(viewAdapter: LayoutViewAdapter, position: Int) {
        logTagged("legotest",viewAdapter.cardKey,viewAdapter.getStartPosition(),"[notifyItemChanged]","position",position)
        safeNotify {
            // A component's local position becomes absolute by adding its offset. For example,
            // offset 8 and local position 1 notify item 9.
            notifyItemChanged(getAdapterOffset(viewAdapter) + position)
        }
    }

    fun notifyAdapterItemRemoved(viewAdapter: LayoutViewAdapter, position: Int) {
        logTagged("legotest",viewAdapter.cardKey,viewAdapter.getStartPosition(),"[notifyItemRemoved]","position",position)
        safeNotify {
            notifyItemRemoved(getAdapterOffset(viewAdapter) + position)
        }
    }

    fun notifyAdapterItemInserted(viewAdapter: LayoutViewAdapter, position: Int) {
        logTagged("legotest",viewAdapter.cardKey,viewAdapter.getStartPosition(),"[notifyItemInserted] position",position)
        safeNotify {
            notifyItemInserted(getAdapterOffset(viewAdapter) + position)
        }
    }

    fun notifyAdapterItemRangeChanged(viewAdapter: LayoutViewAdapter, positionStart: Int, itemCount: Int) {
        logTagged("legotest",viewAdapter.cardKey,viewAdapter.getStartPosition(),"[notifyItemRangeChanged]"
                ,"positionStart",positionStart,"itemCount",itemCount)
        safeNotify {
            // Only the start is shifted by the offset; itemCount is passed through unchanged.
            notifyItemRangeChanged(getAdapterOffset(viewAdapter) + positionStart, itemCount)
        }
    }

    fun notifyAdapterItemRangeInserted(viewAdapter: LayoutViewAdapter, positionStart: Int, itemCount: Int) {
        logTagged("legotest",viewAdapter.cardKey,viewAdapter.getStartPosition(),"[notifyItemRangeInserted]"
                ,"positionStart",positionStart,"itemCount",itemCount)
        safeNotify {
            notifyItemRangeInserted(getAdapterOffset(viewAdapter) + positionStart, itemCount)
        }
    }

    fun notifyAdapterItemRangeRemoved(viewAdapter: LayoutViewAdapter, positionStart: Int, itemCount: Int) {
        logTagged("legotest",viewAdapter.cardKey,viewAdapter.getStartPosition(),"[notifyItemRangeRemoved]"
                ,"positionStart",positionStart,"itemCount",itemCount)
        safeNotify {
            notifyItemRangeRemoved(getAdapterOffset(viewAdapter) + positionStart, itemCount)
        }
    }

    fun setAdapters(viewAdapters: List<LayoutViewAdapter>) {
        // Clearing first drops every old back reference, so only the new list stays linked to this
        // adapter.
        clearAdapters()
        logTagged("legotest","engine2, setAdapters, [notifyDataSetChanged]")
        insertAdapters(viewAdapters)
    }

    fun clearAdapters() {
        data.forEach { adapter ->
            (adapter.cardAdapter as? CardAdapterDelegateV2)?.adapterRef = null
        }
        data.clear()
    }

    /**
     * 添加某类型的组件
     * @param viewAdapters 组件
     */
    fun addAdapters(viewAdapters: List<LayoutViewAdapter>) {
        // The first element is read for logging, so an empty list adds nothing.
        if (viewAdapters.isEmpty()) return
        logTagged("legotest",viewAdapters[0].cardKey,"engine2, addAdapters, [notifyDataSetChanged]")
        insertAdapters(viewAdapters)
    }

    /**
     * 根据绝对位置查找包含它的adapter和按加入adapters里的顺序，自己adapter的position
     * @param position 绝对位置
     */
    fun findAdapterForPosition(position: Int): Pair<Int, LayoutViewAdapter>? {
        var adapterSelect: LayoutViewAdapter? = null
        var pos = 0
        var start = 0
        // Walks the components, keeping a running total in pos and the start of the current
        // component in start. The first component whose running total passes position owns it.
        // With counts [3, 5, 2], position 4 returns (1, second component), and position 10 or more
        // returns null. Components with zero items are never chosen.
        for (adapter in data) {
            pos += adapter.getItemCount()
            if (pos > position) {
                adapterSelect = adapter
                break
            }
            start = pos
        }
        return if (adapterSelect == null) null else Pair(position - start, adapterSelect)
    }

    /**
     * 批量删除某类型的组件
     *
     * @param adapters 组件
     */
    fun removeAdapters(adapters: List<LayoutViewAdapter>?) {
        if (adapters == null) return
        adapters.forEach { adapter ->
            logTagged("legotest",adapter.cardKey,adapter.getStartPosition(),"[removeAdapters] count",adapter.getItemCount())
            // Each removal is followed by its own full refresh. A null list returns early, and an
            // empty list changes nothing.
            removeAdapter(adapter)
            notifyDataSetChanged()
        }
    }

    /**
     * 根据组件，给定当前组件position找到在当前组件在Adapter中的绝对位置
     * @param viewAdapter 目标adapter
     * @param position 相对position
     */
    fun getAbsolutePosition(viewAdapter: LayoutViewAdapter, position: Int): Int {
        // Uses the same offset as the notify methods, so a component not in data is treated as
        // starting at 0.
        return getAdapterOffset(viewAdapter) + position
    }

    override fun findOffsetPosition(absolutePosition: Int): Int {
        // -1 signals a position outside all components.
        return findAdapterForPosition(absolutePosition)?.first ?: -1
    }

    override fun getItemCount(): Int {
        var totalCount = 0
        data.forEach { adapter ->
            totalCount += adapter.getItemCount()
        }
        return totalCount
    }

    override fun getItemViewType(position: Int): Int {
        // Int.MAX_VALUE is the view type for positions that no component owns.
        return findAdapterForPosition(position)?.let { f->
            f.second.getViewType(f.first)
        }?:Int.MAX_VALUE
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The range check keeps negative positions out of findAdapterForPosition. Otherwise it
        // would hand them to the first non-empty component with a negative offset.
        if (position in 0 until itemCount) {
            findAdapterForPosition(position)?.apply {
                second.bindViewHolder(holder, first)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type value is looked up through findAdapterByPosition, which matches it against
        // card and adapter ids. When no component matches, an empty plain View is wrapped so
        // RecyclerView still gets a holder.
        return findAdapterByPosition(viewType)?.createViewHolder(parent, viewType) ?: SimpleViewHolder(View(parent.context))
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Attach, detach and recycle are routed by the holder's current layoutPosition, so
        // whichever component owns that position at the time receives the call.
        getAdapterAt(holder.layoutPosition)?.attachHolder(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        getAdapterAt(holder.layoutPosition)?.detachHolder(holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        getAdapterAt(holder.layoutPosition)?.recycleHolder(holder)
    }

}
