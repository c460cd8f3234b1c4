/*
 * Shows a dialog with a close icon and a vertical list of sign channels. Tapping a row passes that
 * item's channel string to onChannelSelected. The init block inflates the layout and applies a
 * non-blank title. It then installs the inner Adapter, which reads the channels property each time
 * it binds or counts rows. The selection callback is only read on click, so callers assign it
 * after construction.
 */
package com.cytavel.userbundle.business.wallet.withhold

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hello.pet.R
import com.cytavel.bundlelibrary.business.dialog.ShareDialog
import com.cytavel.userbundle.business.wallet.withhold.model.entity.SignChannelItem

class UserSelectSignDialog(context: Context, var channels: List<SignChannelItem> = emptyList(), var titleText: String? = "") : ShareDialog(context) {

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.user_dialog_select_sign, null)
        // titleText is read only here during init, so changing it later does not update the shown
        // title. A null or blank value keeps the layout's own text.
        if (!this.titleText.isNullOrBlank()) {
            view.findViewById<TextView>(R.id.tvTitle).text = this.titleText
        }
        setContentView(view)
        // The dialog's findViewById can find these views only after setContentView has run above.
        findViewById<RecyclerView>(R.id.channelList).adapter = Adapter()
        findViewById<RecyclerView>(R.id.channelList).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.channelList).addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.color_f5f5f5)))
        })
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { onCloseClick(it) }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * This initializer runs after the init block, so the callback must be set after construction.
     * While it is null, taps do nothing.
     */
    var onChannelSelected: ((String) -> Unit)? = null

    inner class Adapter : androidx.recyclerview.widget.RecyclerView.Adapter<InnerViewHolder>() {

        @Suppress("UNUSED_PARAMETER")
        fun onItemClick(position: Int, view: View) {
            // The channel is looked up at click time by the position captured at bind. The dialog
            // is not dismissed here, so the callback decides whether to close it.
            onChannelSelected?.invoke(channels[position].channel)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerViewHolder {
            return InnerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.user_dialog_item_select_sign_channel, parent, false))
        }

        override fun onBindViewHolder(holder: InnerViewHolder, position: Int) {
            holder.titleView.text = channels[position].name
            // Only a positive resource id sets the icon. A value of 0 or below leaves the layout's
            // default image.
            if (channels[position].image > 0) {
                holder.iconView.setImageResource(channels[position].image)
            }

            // Each bind replaces the row's click listener with one tied to this position.
            holder.itemView.setOnClickListener { onItemClick(position, it) }
        }

        override fun getItemCount(): Int {
            return channels.size
        }
    }

    inner class InnerViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        var rootView: View = view
        var titleView: TextView = itemView.findViewById(R.id.title)
        var iconView: ImageView = itemView.findViewById(R.id.ivImage)
        var signButton: TextView = itemView.findViewById(R.id.btnSign)

        init {
            // Holders are kept out of the recycle pool, so a row's view is not reused for another
            // item.
            setIsRecyclable(false)
        }
    }
}
