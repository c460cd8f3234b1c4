/*
 * Binds a horizontal list of grid entries (icon, title and an optional corner mark or animated
 * icon) to a RecyclerView, styled by an optional GridExtensionStyleEntity. Data comes in through
 * replaceItems, and onBindViewHolder runs four bind helpers per row; bindCornerMarkIcon runs
 * before bindCornerMark, so the latter can show badgeRoot again after the icon step hid it. A
 * click is tracked and clears the item's mark. It records the click in CornerMarkManager, may
 * promote one later item's mark to status 2, rebinds all rows and then opens the item's deepLink.
 */
package com.cytavel.library.lego.helper.grid.adapter

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.hello.pet.R
import com.cytavel.imageloader.ImageRequestStrategy
import com.cytavel.imageloader.ImageStrategy
import com.cytavel.imageloader.constant.Config
import com.cytavel.imageloader.loadImageRes
import com.cytavel.imageloader.loadImageUrl
import com.cytavel.imageloader.loadImageWithRequest
import com.cytavel.library.lego.helper.grid.helper.CornerMarkManager
import com.cytavel.library.lego.helper.grid.helper.GridCardTrackManager
import com.cytavel.library.lego.helper.grid.helper.scaleFloatValue
import com.cytavel.library.lego.helper.grid.model.GridExtensionStyleEntity
import com.cytavel.library.lego.helper.grid.model.GridItemEntity
import com.cytavel.library.lego.getInitializer
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener

class TopEnterAdapter constructor(
    var cardKey: String?,
    var context: Context? = null,
    var extensionStyle: GridExtensionStyleEntity? = null,
    var trackManager: GridCardTrackManager?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for every position; replaceItems rebuilds it in place.
     */
    var items: MutableList<GridItemEntity> = mutableListOf()


    /**
     * Clears first and then copies, so a null collection leaves the list empty; callers must not
     * pass items itself, or the clear would empty the source before the copy.
     */
    fun replaceItems(collection: Collection<GridItemEntity>?) {
        items.clear()
        collection?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * All rows share a single view type, so any holder can be reused for any item.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as VH

        items[position].also { item ->
            holder.itemView.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View) {
                    handleItemClick(item)
                }
            })

            holder.titleView?.text = item.gridName

            bindCornerMarkIcon(holder, item)
            bindImage(holder, item)
            bindCornerMark(holder, item)
            bindTitle(holder, item)
        }
    }

    /**
     * A fontColor that Color.parseColor rejects is caught and logged, so the title keeps whatever
     * color the recycled view already had. Size falls back to 12 (sp, as the TextView setter
     * uses). Only "medium" and "bold" give bold; any other or missing fontStyle gives normal. The
     * top margin is contentSpacing passed through scaleFloatValue.
     */
    private fun bindTitle(viewHolder: VH, item: GridItemEntity) {
        viewHolder.titleView?.text = item.gridName

        // 文字颜色
        try {
            if (!TextUtils.isEmpty(extensionStyle?.fontColor)) {
                viewHolder.titleView?.setTextColor(Color.parseColor(extensionStyle?.fontColor))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 文字大小
        viewHolder.titleView?.textSize = extensionStyle?.fontSize ?: 12f
        // 文字样式
        when (extensionStyle?.fontStyle) {
            "medium", "bold" -> viewHolder.titleView?.setTypeface(null, Typeface.BOLD)
            "normal" -> viewHolder.titleView?.setTypeface(null, Typeface.NORMAL)
            else -> viewHolder.titleView?.setTypeface(null, Typeface.NORMAL)
        }

        (viewHolder.titleView?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
            scaleFloatValue(extensionStyle?.contentSpacing, context).toInt()
    }

    private fun handleItemClick(item: GridItemEntity) {
        trackManager?.trackItemClick(item)

        // Only items that currently carry a mark or dynamic icon update mark state; others go
        // straight to tracking and navigation.
        if (item.cornerMarkDisplayEntity?.withCornerMarkOrDynamicIcon() == true) {
            item.cornerMarkDisplayEntity?.disappearDynamicIconOrCornerMark()
            CornerMarkManager.recordClick(
                context,
                item.cornerMarkDisplayEntity?.guid
            )
            if (item.cornerMarkDisplayEntity?.withCornerMark() == true) {
                // Picks the first match in list order, not the nearest index: with the clicked
                // index 1 and unclicked status-0 items at indices 3 then 2 in the list, the one at
                // 3 gets status 2. A missing cornerMarkIndex counts as 0.
                items.firstOrNull { existItem ->// 找到点击项的下一项
                    val hasMark = existItem.cornerMarkDisplayEntity?.withCornerMarkOrDynamicIcon() ?: false
                    val hidden = existItem.cornerMarkDisplayEntity?.badgeStatus == 0
                    val isAfter = (existItem.cornerMarkDisplayEntity?.cornerMarkIndex
                        ?: 0) > (item.cornerMarkDisplayEntity?.cornerMarkIndex
                        ?: 0)
                    val notClicked = !CornerMarkManager.isMarkClicked(
                        context,
                        existItem.cornerMarkDisplayEntity?.guid
                    )
                    hasMark && hidden && isAfter && notClicked
                }?.cornerMarkDisplayEntity?.badgeStatus = 2
            }

            // A copy is needed because replaceItems clears items before adding; the rebind redraws
            // the cleared mark and any newly promoted one.
            val newItems = mutableListOf<GridItemEntity>()
            newItems.addAll(items)
            replaceItems(newItems)
        }
        // A null deepLink returns here, after tracking and the mark changes are already done; a
        // null cardKey is sent as an empty string.
        getInitializer()?.startUrl(context, item.deepLink ?: return, cardKey ?: "")

    }

    /**
     * Plays the URL's Lottie animation only for a dynamic icon with status 2, sized like the main
     * image (0 without a style). The static image becomes INVISIBLE so it still takes up layout
     * space, and any earlier animation on this recycled view is cancelled before the async load.
     */
    private fun bindCornerMarkIcon(viewHolder: VH, item: GridItemEntity) {
        if (item.cornerMarkDisplayEntity?.withDynamicIcon() == true && item.cornerMarkDisplayEntity?.badgeStatus == 2) {
            viewHolder.lottieView?.layoutParams?.let {
                it.width = extensionStyle?.getImageWidth(context) ?: 0
                it.height = extensionStyle?.getImageHeight(context) ?: 0
            }
            viewHolder.lottieView?.visibility = View.VISIBLE
            viewHolder.imageView?.visibility = View.INVISIBLE
            viewHolder.badgeRoot?.visibility = View.GONE
            viewHolder.lottieView?.cancelAnimation()

            LottieCompositionFactory.fromUrl(
                context,
                item.cornerMarkDisplayEntity?.cornerMarkUrl
            ).addListener {

                playLottieComposition(viewHolder, it)
            }.addFailureListener {
                logError(it)
            }
        } else {
            viewHolder.lottieView?.visibility = View.GONE
            viewHolder.imageView?.visibility = View.VISIBLE
        }
    }

    /**
     * An empty appGridImg shows the local empty background; otherwise the URL is loaded, then
     * loaded again through a request with the scaled imageCornerRadius.
     */
    private fun bindImage(viewHolder: VH, item: GridItemEntity) {
        viewHolder.imageView?.layoutParams?.let {
            it.width = extensionStyle?.getImageWidth(context) ?: 0
            it.height = extensionStyle?.getImageHeight(context) ?: 0
        }
        if (TextUtils.isEmpty(item.appGridImg)) {
            viewHolder.imageView?.loadImageRes(R.drawable.lego_grid_card_empty_bg)
        } else {
            viewHolder.imageView?.loadImageUrl(item.appGridImg)
            viewHolder.imageView?.loadImageWithRequest(
                ImageRequestStrategy.Builder2(
                    item.appGridImg,
                    ImageStrategy.Builder().withCornersRadius(
                        scaleFloatValue(extensionStyle?.imageCornerRadius, context).toInt()
                    ).build()
                ).build()
            )
        }
    }

    /**
     * Shows a badge only at status 2: types 1 and 2 load cornerMarkUrl as a fit-center image, and
     * 4 shows cornerName on the badge background. Any other resourceType changes no view, leaving
     * badgeRoot as the earlier steps set it.
     */
    private fun bindCornerMark(viewHolder: VH, item: GridItemEntity) {
        if (item.cornerMarkDisplayEntity == null || item.cornerMarkDisplayEntity?.badgeStatus != 2) {
            viewHolder.badgeRoot?.visibility = View.GONE
        } else {
            when (item.cornerMarkDisplayEntity?.resourceType) {
                // 1、2 显示图片角标，4 显示文字角标
                1, 2 -> {
                    viewHolder.badgeImage?.loadImageWithRequest(
                        ImageStrategy.Builder().withScale(Config.SCALE.FIT_CENTER)
                            .toRequest(item.cornerMarkDisplayEntity?.cornerMarkUrl ?: "")
                    )
                    viewHolder.badgeRoot?.visibility = View.VISIBLE
                    viewHolder.badgeImage?.visibility = View.VISIBLE
                    viewHolder.badgeText?.visibility = View.GONE
                }
                4 -> {
                    viewHolder.badgeText?.text = item.cornerMarkDisplayEntity?.cornerName
                    viewHolder.badgeRoot?.visibility = View.VISIBLE
                    viewHolder.badgeText?.visibility = View.VISIBLE
                    viewHolder.badgeText?.setBackgroundDrawable(context?.resources?.getDrawable(R.mipmap.lego_grid_card_bage_bg_v3))
                    viewHolder.badgeImage?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * For styles 1 and 2 each item gets the fixed width from getItemWidth (0 without a style);
     * other styles keep the width from the inflated layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        LayoutInflater.from(parent.context).let { layoutInflater ->
            layoutInflater.inflate(R.layout.lego_grid_card_layout_item, parent, false)
        }.let { view ->
            VH(view)
        }.also { holder ->
            when (extensionStyle?.style) {
                1, 2 -> {
                    holder.itemView.layoutParams.width = extensionStyle?.getItemWidth(context) ?: 0
                }
            }
            return holder
        }
    }

    /**
     * Inner so it can be created in onCreateViewHolder; each view is nullable in case the layout
     * lacks that id.
     */
    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        var imageView: ImageView? = view.findViewById(R.id.imgMain)
        var lottieView: LottieAnimationView? = view.findViewById(R.id.lottieMain)
        var titleView: TextView? = view.findViewById(R.id.tvMain)
        var badgeLayout: ViewGroup? = view.findViewById(R.id.badgeRL)
        var badgeRoot: ViewGroup? = view.findViewById(R.id.badgeRootView)
        var badgeImage: ImageView? = view.findViewById(R.id.badgeIv)
        var badgeText: TextView? = view.findViewById(R.id.badgeTextView)
    }

    companion object {

        /**
         * Applies the loaded composition and loops it with no end; does nothing if the holder has
         * no Lottie view.
         */
        private fun playLottieComposition(
            viewHolder: VH,
            composition: LottieComposition
        ) {
            viewHolder.lottieView?.apply {
                setComposition(composition)
                repeatCount = ValueAnimator.INFINITE
            }?.playAnimation()
        }

        /**
         * Failures of the Lottie load are only printed, so the row keeps the Lottie view visible
         * with no animation.
         */
        private fun logError(it: Throwable) {
            it.printStackTrace()
        }
    }
}
