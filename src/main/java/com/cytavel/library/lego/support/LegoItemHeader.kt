/*
 * Layout binder that shows one header row with a title and a description taken from a data map, or
 * no rows when the map is null or empty. setData stores the map, works out the horizontal padding
 * once from layoutConfig, and calls finishLoading. Binding fills in the texts and makes a click on
 * the description open the map's moduleUrl, letting layoutConfig intercept it first.
 */
package com.cytavel.library.lego.support

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.cytavel.library.lego.core.AbstractLayoutBinder
import com.cytavel.library.lego.getInitializer
import com.cytavel.library.lego.utils.DpUtils
import com.cytavel.library.lego.utils.throttleClick

class LegoItemHeader constructor(val context: Context, notifyBySelf: Boolean = true) : AbstractLayoutBinder() {

    override var isEnabled: Boolean = notifyBySelf

    private var data: Map<*, *>? = null

    /**
     * Stays 0 until a positive horizontalSpace is seen; after that it is never recomputed, even if
     * layoutConfig changes.
     */
    private var paddingPx = 0

    fun setData(data: Map<*,*>?) {
        this.data = data
        refreshChangedItems()
        finishLoading()
    }

    private fun refreshChangedItems() {
        if (paddingPx == 0) {
            val h = layoutConfig?.horizontalSpace ?: 0F
            if (h > 0) {
                paddingPx = DpUtils.dpToPx(h)
            }
        }
    }

    override fun getItemCount(): Int {
        // At most one row: a map with any entries gives 1.
        return if (data.isNullOrEmpty()) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        if (holder is ItemHeaderViewHolder) {
            if (data.isNullOrEmpty()) {
                holder.itemView.visibility = View.GONE
            } else {
                holder.itemView.setPadding(paddingPx, 0, paddingPx, 0)
                holder.titleView?.text = data?.get("moduleTitle")?.toString() ?: ""
                holder.descView?.text = data?.get("moduleDesc")?.toString() ?: ""
                holder.descView?.setOnClickListener {
                    throttleClick {
                        val context = holder.itemView.context
                        // The url is read at click time, not at bind time, so a later setData
                        // changes the target of a header that is already bound; without a url the
                        // click does nothing.
                        val url = data?.get("moduleUrl")?.toString() ?: return@throttleClick
                        // If layoutConfig handles the url, the default startUrl is skipped; a
                        // missing layoutConfig means no interception, and a missing card key is
                        // passed as "".
                        if (layoutConfig?.interceptStartUrl(context, url, adapter?.cardKey ?: "", data) == true) {
                            return@throttleClick
                        }
                        getInitializer()?.startUrl(context, url, adapter?.cardKey ?: "")
                    }
                }
                holder.itemView.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(viewType: Int): RecyclerView.ViewHolder {
        // Inflated without a parent, so the root's XML layout params are not applied.
        val holder = LayoutInflater.from(context).inflate(R.layout.lego_default_item_header, null)
        return ItemHeaderViewHolder(holder)
    }

    class ItemHeaderViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var titleView: TextView? = v.findViewById(R.id.titleTv)

        var descView: TextView? = v.findViewById(R.id.desTv)
    }

}
