package com.cytavel.userbundle.business.redpacket.sourceview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.cytavel.imageloader.ImageLoaderManager

/**
 * The red packet source banner: one page per image URL, and a tap on a page reports its position.
 */
class RedPacketSourceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    interface OnPagerClickListener {
        fun onPagerClick(position: Int)
    }

    private var onPagerClickListener: OnPagerClickListener? = null
    private val pages = ArrayList<String>()

    fun setOnPagerClickListener(listener: OnPagerClickListener?) {
        onPagerClickListener = listener
    }

    /**
     * Shows these image URLs as the pages, from the first one.
     */
    fun initBanner(urls: List<String>) {
        pages.clear()
        pages.addAll(urls)
        adapter = SourcePagerAdapter()
        currentItem = 0
    }

    private inner class SourcePagerAdapter : PagerAdapter() {
        override fun getCount(): Int = pages.size

        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(container.context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setOnClickListener { onPagerClickListener?.onPagerClick(position) }
            }
            ImageLoaderManager.loadImageFromUrl(pages[position], imageView)
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }
}
