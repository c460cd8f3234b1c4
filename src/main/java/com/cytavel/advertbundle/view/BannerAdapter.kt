/*
 * Supplies the pages of a looping image carousel from a list of URL strings. With two or more URLs
 * it reports Int.MAX_VALUE items and maps each adapter position back onto the list by modulo, so
 * scrolling seems endless. Each page is an AdvertImageView sized by the adapter's ratio and loads
 * its URL with rounded corners. A click reports the real list index, not the adapter position, to
 * the listener.
 */
package com.cytavel.advertbundle.view

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.imageloader.ImageRequestStrategy
import com.cytavel.imageloader.ImageStrategy
import com.cytavel.imageloader.loadImageWithRequest

/**
 * @Description 轮播图适配器
 */
class BannerAdapter(var context: Context, var ratio: Float) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val data = ArrayList<String>()
    private var onPagerClickListener: CarouselView.OnPagerClickListener? = null

    /**
     * The elements are copied into the adapter's own list, so later changes to the caller's list
     * do not reach the adapter until the next refresh.
     */
    fun refreshData(list: ArrayList<String>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun setonPagerClickListener(onPagerClickListener: CarouselView.OnPagerClickListener?) {
        this.onPagerClickListener = onPagerClickListener
    }

    override fun getItemCount(): Int {
        // Zero or one URL returns the real size, so a single image does not loop. Example: 3 URLs
        // gives Int.MAX_VALUE, and position 3001 shows URL 3001 % 3 = 1.
        return if (data.size < 2) data.size else Int.MAX_VALUE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val imageView = AdvertImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE//需要保证一行只显示一张图片
        imageView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Only the ratio is passed, so the reference edge stays WIDTH and the height follows the
        // parent-given width.
        imageView.setRatio(ratio)
        return object : RecyclerView.ViewHolder(imageView) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val imageView = holder.itemView as ImageView
        // The captured position is reduced by modulo only when the click happens, against the data
        // size at that moment.
        val pos = position
        holder.itemView.setOnClickListener {
            onPagerClickListener?.onItemClick(pos % data.size)
        }

        val url = data[position % data.size]
        val imageStrategy = ImageStrategy.Builder().withCornersRadius(12).build()
        val request = ImageRequestStrategy.Builder2(url, imageStrategy).build()
        imageView.loadImageWithRequest(request)
    }

}
