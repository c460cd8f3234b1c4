/*
 * Shows a list of GridInfo entries as a four-column grid of image-and-title cells that does not
 * scroll vertically on its own. setData swaps the list and redraws every cell. Binding loads the
 * logo and the optional badge image, wires the click callback and reports each cell's exposure.
 * Both onItemClickListener and multiType are read when a click or exposure happens, not when a
 * cell binds, so changing them later still takes effect.
 */
package com.cytavel.userbundle.business.me.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.cytavel.expose.findExposeView
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.imageloader.ImageLoaderManager
import com.cytavel.publicbundle.utils.DeviceUtil
import com.cytavel.support.kotlin.extensions.gone
import com.cytavel.support.kotlin.extensions.visible
import com.cytavel.userbundle.business.me.model.entity.GridInfo

class MultiLineGridView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Backs the adapter and is replaced as a whole by setData.
     */
    private var dataList: List<GridInfo> = emptyList()
    var onItemClickListener: ((GridInfo) -> Unit)? = null
    private val innerAdapter = InnerAdapter()
    /**
     * Sent as two fields of every exposure event built in the adapter.
     */
    var multiType: String = "recommendation"

    init {
        adapter = innerAdapter
        // Four columns, so 10 items fill three rows of 4, 4 and 2; vertical scrolling is turned
        // off so the grid never scrolls by itself.
        layoutManager = object : GridLayoutManager(context, 4) {
            override fun canScrollVertically(): Boolean = false
        }
        addItemDecoration(object : ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // super leaves all offsets at zero, so every cell, first row included, gets only a
                // 9 dp gap above it.
                outRect.top = DeviceUtil.dip2px(this@MultiLineGridView.context, 9F)
            }
        })
    }

    fun setData(list: List<GridInfo>) {
        dataList = list
        // A full refresh with no diffing, so each call rebinds every cell.
        innerAdapter.notifyDataSetChanged()
    }

    inner class InnerAdapter : RecyclerView.Adapter<InnerViewHolder>() {
        override fun getItemCount(): Int = dataList.size

        override fun onBindViewHolder(holder: InnerViewHolder, position: Int) {
            val menuInfo = dataList[position]

            // A null title shows as blank text.
            holder.title.text = menuInfo.mainTitle ?: ""
            ImageLoaderManager.loadImageFromUrl(menuInfo.logoPath ?: "", holder.image)

            // The badge is set in both branches so a rebound cell always matches its current
            // scriptUrl.
            if (menuInfo.scriptUrl.isNullOrEmpty()) {
                holder.script.gone()
            } else {
                holder.script.visible()
                ImageLoaderManager.loadImageFromUrl(menuInfo.scriptUrl ?: "", holder.script)
            }

            holder.itemView.setOnClickListener {
                // Hides the badge on this cell only; the next bind shows it again while scriptUrl
                // stays non-empty.
                holder.script.gone()
                onItemClickListener?.invoke(menuInfo)
            }

            // Only cells whose layout yields an expose view report exposure, and the callback's
            // pos, not the adapter position, becomes the event index.
            holder.itemView.findExposeView()?.setExposeListener { pos ->
                val exposeEvent = ExposeEvent(
                    "platform",
                    "app_myAccount",
                    multiType,
                    multiType,
                    pos.toInt()
                )
                exposeEvent.putBusinessInfo(
                    "ItemName",
                    menuInfo.mainTitle
                )
                HiUBT.getInstance().track(exposeEvent)
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerViewHolder {
            val view = LayoutInflater.from(context).inflate(
                R.layout.user_view_item_multi_grid,
                parent,
                false
            )

            return InnerViewHolder(view)
        }

    }

    inner class InnerViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        lateinit var title: TextView
        lateinit var image: ImageView
        lateinit var script: ImageView

        init {
            with(itemView) {
                // Holders opt out of recycling, so cells that need a holder again get a new one
                // instead of a reused one.
                setIsRecyclable(false)
                image = findViewById(R.id.iv_item_image)
                title = findViewById(R.id.tv_item_text)
                script = findViewById(R.id.iv_script)
            }
        }
    }
}
