/*
 * Wraps any RecyclerView.Adapter as a vlayout DelegateAdapter.Adapter laid out by a given
 * LayoutHelper. View types leave getItemViewType with the wrapper's index written in front of the
 * origin type. They are decoded again before onCreateViewHolder and onBindViewHolder reach the
 * origin adapter, so types from several wrapped adapters don't collide. Change notifications from
 * the origin flow back through a registered observer, while lifecycle callbacks flow forward with
 * their exceptions swallowed. A shared list of skipped types and SimpleViewHolder holders bypass
 * binding, and hide() empties the section.
 */
package com.cytavel.adapter.compose

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.cytavel.adapter.compose.utils.CrashTrackHelper
import com.cytavel.adapter.compose.widget.SimpleViewHolder
import java.util.concurrent.atomic.AtomicBoolean

class WrapAdapter<VH : RecyclerView.ViewHolder>(
    private val originAdapter: RecyclerView.Adapter<VH>,
    private val layoutHelper: LayoutHelper,
    private val index: Int
) :
    DelegateAdapter.Adapter<VH>() {

    /**
     * Held in the companion, so the list is shared by every WrapAdapter and read on each bind;
     * entries are matched against decoded origin types, so a type listed once is skipped in every
     * wrapped adapter.
     */
    companion object {

        // View types (as reported by the origin adapter) that are never bound
        val skippedViewTypes = mutableListOf<Int>()

    }


    // Prefixes the origin view type with this adapter's index so types stay unique across adapters
    private fun encodeViewType(viewType: Int): Int {
        // The argument is the item position (getItemViewType passes it straight through), so the
        // origin's type for that position is looked up here; with index 3 and origin type 12 the
        // string "312" parses to 312.
        return "${index}${originAdapter.getItemViewType(viewType)}".toInt()
    }

    // Strips the index prefix again; falls back to the given value if that fails
    private fun decodeViewType(viewType: Int): Int {
        try {
            // Drops the index's digits in front, so 312 with index 3 gives 12; index 0 put no digit
            // in front (012 is 12), so nothing is dropped. If parsing fails, the encoded value is
            // returned unchanged.
            return viewType.toString().removePrefix(index.toString()).toInt()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return viewType
        }
    }



    /**
     * Relays each origin change notification to this adapter's own notify calls with the same
     * positions, so vlayout learns of the origin's updates. It is declared above the init block
     * because property initializers and init run in source order, so the observer exists before it
     * is registered.
     */
    private val dataObserver: RecyclerView.AdapterDataObserver =
        object : RecyclerView.AdapterDataObserver() {

            override fun onChanged() {
                super.onChanged()
                notifyDataSetChanged()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                notifyItemRangeChanged(positionStart, itemCount)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                super.onItemRangeChanged(positionStart, itemCount, payload)
                notifyItemRangeChanged(positionStart, itemCount, payload)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                notifyItemRangeInserted(positionStart, itemCount)
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount)
                notifyItemMoved(fromPosition, toPosition)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                notifyItemRangeRemoved(positionStart, itemCount)
            }
        }


    init {
        originAdapter.registerAdapterDataObserver(dataObserver)
    }

    /**
     * Only hide() writes this flag and nothing in this class clears it, so once hidden the section
     * reports zero items for the rest of this wrapper's life.
     */
    private val hidden = AtomicBoolean(false)

    fun hide() {
        hidden.set(true)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        if (hidden.get()) return 0
        return originAdapter.itemCount
    }

    /**
     * Positions pass through unchanged because this wrapper lists the origin's items in the same
     * order.
     */
    override fun getItemId(position: Int): Long {
        return originAdapter.getItemId(position)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Origin failures are swallowed so one wrapped adapter cannot abort attaching the whole
        // list; the detach, window and recycle callbacks below repeat this pattern.
        try {
            originAdapter.onAttachedToRecyclerView(recyclerView)
        } catch (ex: Exception) {
        }
    }


    override fun onBindViewHolder(holder: VH, position: Int) {
        try {
            // holder.itemViewType carries the encoded value, e.g. 312, so it is decoded to 12
            // before being matched against skippedViewTypes.
            val viewType = decodeViewType(holder.itemViewType)
            if (skippedViewTypes.contains(viewType)) return
            // Holders of this type are left unbound; an exception from the origin's bind is
            // printed and dropped, leaving the holder showing whatever it held before.
            if(holder is SimpleViewHolder){
                return
            }
            originAdapter.onBindViewHolder(holder, position)
        }catch(ex : Exception){
            ex.printStackTrace()
        }

    }


    override fun getItemViewType(position: Int): Int {
        return encodeViewType(position)
    }

    /**
     * vlayout asks for this when building the layout; the same helper passed to the constructor is
     * returned on every call.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val decodedViewType = decodeViewType(viewType)
        // The origin receives its own type, e.g. 12 rather than 312.
        val viewHolder = originAdapter.onCreateViewHolder(parent, decodedViewType)
        // An item view that already has a parent is reported through CrashTrackHelper with the
        // holder, decoded type and index, but the holder is still returned; if callBack is null
        // nothing is reported.
        if (viewHolder.itemView.parent != null && viewHolder.itemView.parent is ViewGroup) {
            val info = hashMapOf(
                "name" to viewHolder.toString(),
                "viewType" to decodedViewType.toString(),
                "index" to index.toString()
            )
            CrashTrackHelper.callBack?.onCrash("EmptyViewHolder", info)
        }
        return viewHolder
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        try {
            originAdapter.onDetachedFromRecyclerView(recyclerView)
        } catch (ex: Exception) {
        }
    }

    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)
        try {
            originAdapter.onViewAttachedToWindow(holder)
        } catch (ex: Exception) {
        }
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        super.onViewDetachedFromWindow(holder)
        try {
            originAdapter.onViewDetachedFromWindow(holder)
        } catch (ex: Exception) {
        }
    }

    override fun onViewRecycled(holder: VH) {
        super.onViewRecycled(holder)
        try {
            originAdapter.onViewRecycled(holder)
        } catch (ex: Exception) {
        }
    }

    /**
     * Returns the origin's text, so printing the wrapper names the wrapped adapter.
     */
    override fun toString(): String {
        return originAdapter.toString()
    }
}
