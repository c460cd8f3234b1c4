/*
 * Renders a vertical list of order content rows, each inflated from a layout with an optional icon
 * loaded by Glide and an optional description. setItems rebuilds the children from scratch on
 * every call and skips items that report themselves empty. Within a row, the icon view is hidden
 * when that item's icon is empty, and the description view is hidden when its text is empty.
 */
package com.cytavel.userbundle.business.orderlist.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.hello.pet.R
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.support.kotlin.extensions.gone
import com.cytavel.support.kotlin.extensions.visible
import com.cytavel.userbundle.business.orderlist.model.OrderContentItem

class OrderContentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Empty URLs are logged and skipped rather than passed to Glide. Placeholder and error images
     * are set only when a resource id other than the -1 default is given.
     */
    private fun ImageView.setUrl(url: String, @DrawableRes placeHolderResId: Int = -1) {
        if (url.isEmpty()) {
            Logger.warnTagged("ImageViewExtensions", "The image url is null.")
            return
        }
        val builder = Glide.with(context).load(url)
        if (placeHolderResId != -1) {
            builder.placeholder(placeHolderResId)
                .error(placeHolderResId)
        }
        builder.into(this)
    }

    init {
        orientation = VERTICAL
    }


    fun setItems(items: List<OrderContentItem>?) {
        // Clearing first means a null or empty list leaves the view with no rows.
        removeAllViews()
        if (items.isNullOrEmpty())
            return
        items.forEach { item ->
            if (item.isEmpty()) return@forEach
            val itemView =
                LayoutInflater.from(context)
                    .inflate(R.layout.user_item_order_content_area, this, false)
            addView(itemView)
            val ivLabel = itemView.findViewById<ImageView>(R.id.ivLabel)
            val tvDescribe = itemView.findViewById<TextView>(R.id.tvDescribe)
            if (item.icon.isNotEmpty()) {
                ivLabel.visible()
                ivLabel.setUrl(item.icon)
            } else {
                ivLabel.gone()
            }
            if (item.text.isNotEmpty()) {
                this.visible()
                tvDescribe.text = item.text
            } else {
                tvDescribe.gone()
            }
        }
    }
}
