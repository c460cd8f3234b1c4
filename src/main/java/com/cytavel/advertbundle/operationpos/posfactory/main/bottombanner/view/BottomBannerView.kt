/*
 * Shows bottom banner images in two grids, main and sub, inflated from one layout. Each setter
 * clears its grid, sets its row and column counts, then builds one AdvertImageView per URL through
 * getBottomItemView. That method loads the image, wires a click that reports the item's index to
 * the matching listener, and asks getLayoutParams for its cell. getLayoutParams reads the grid's
 * current counts, so the counts must be set before any view is built, as both setters do. The
 * entry animation plays only for the first image with a URL across the view's lifetime.
 */
package com.cytavel.advertbundle.operationpos.posfactory.main.bottombanner.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout

import androidx.gridlayout.widget.GridLayout

import com.hello.pet.R
import com.cytavel.advertbundle.utils.imageloader.ImageLoaderUtils
import com.cytavel.advertbundle.view.AdvertImageView
import com.cytavel.publicbundle.utils.DeviceUtil
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener

class BottomBannerView @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Receives the list index of a tapped main image; while null, taps do nothing.
     */
    var mainBannerClick: BottomMainBannerClickListener? = null

    var subBannerClick: BottomSubBannerClickListener? = null

    /**
     * Set to false after the first animated image and never reset, so later refreshes show no
     * entry animation.
     */
    private var isShowAnim = true

    interface BottomMainBannerClickListener {
        fun onMainBannerClick(position: Int)
    }

    interface BottomSubBannerClickListener {
        fun onSubBannerClick(position: Int)
    }

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.ad_view_main_bottom_banner, this)
    }

    private fun getBottomItemView(url: String?, index: Int, isMainBanner: Boolean): AdvertImageView {
        val sqeImg = AdvertImageView(getContext())
        sqeImg.setRatio(if (isMainBanner) 3.75f else 1.9f)
        val resId = if (isMainBanner) R.drawable.ad_bike_bottom_banner_main_default else R.drawable.ad_bike_bottom_banner_sub_default
        // An empty URL, such as the padding added for odd sub lists, gets no image load, animation
        // or click, but still occupies its grid cell.
        if (!url.isNullOrEmpty()) {
            ImageLoaderUtils.loadUrlWithPlaceholder(getContext(), url, 12, sqeImg, resId)
            if (isShowAnim) {
                sqeImg.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ad_anim_bottom_banner_bottom_in))
                isShowAnim = !isShowAnim
            }
            sqeImg.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(view: View) {
                    if (isMainBanner) {
                        mainBannerClick?.onMainBannerClick(index)
                    } else {
                        subBannerClick?.onSubBannerClick(index)
                    }

                }

            })
        }
        sqeImg.setLayoutParams(getLayoutParams(index, isMainBanner))
        return sqeImg
    }

    private fun getLayoutParams(index: Int, isMainBanner: Boolean): GridLayout.LayoutParams {
        // Row and column are derived from this grid's counts, so the caller must set them first.
        val layout = if (isMainBanner) findViewById<GridLayout>(R.id.mainGridLayout) else findViewById<GridLayout>(R.id.subGridLayout)
        val columnCount = layout.columnCount
        val params = GridLayout.LayoutParams()
        // Sub cells use width 0 so the 1f column weights split the row evenly.
        params.width = if (isMainBanner) LayoutParams.MATCH_PARENT else 0
        // For example, in the two-column sub grid, index 3 gives row 1, column 1.
        val row = index / columnCount
        params.rowSpec = GridLayout.spec(row, 1f)
        val col = index % columnCount
        params.columnSpec = GridLayout.spec(col, 1f)
        // With two columns, the left cell gets 3dp on its right and the right cell 3dp on its
        // left, making a 6dp gutter.
        if (columnCount > 1) {
            if (col == 0) {
                params.rightMargin = DeviceUtil.dp2px(getContext(), 3f)
            } else if (col == columnCount - 1) {
                params.leftMargin = DeviceUtil.dp2px(getContext(), 3f)
            }
        }
        // The first row has no top margin; every later row gets 3dp.
        if (layout.rowCount > 1) {
            params.topMargin = if (row == 0) {
                DeviceUtil.dp2px(getContext(), 0f)
            } else if (row == layout.rowCount - 1) {
                DeviceUtil.dp2px(getContext(), 3f)
            } else {
                DeviceUtil.dp2px(getContext(), 3f)
            }
        }
        // In multi-row grids the last row gets 8dp below and other rows 3dp; a single row gets 6dp
        // for main and 8dp for sub.
        params.bottomMargin = if (layout.rowCount > 1) {
            if (row == 0) {
                DeviceUtil.dp2px(getContext(), 3f)
            } else if (row == layout.rowCount - 1) {
                DeviceUtil.dp2px(getContext(), 8f)
            } else {
                DeviceUtil.dp2px(getContext(), 3f)
            }
        } else {
            DeviceUtil.dp2px(getContext(), if (isMainBanner) 6f else 8f)
        }
        return params
    }

    //刷新数据
    fun setMainBannerInfo(list: ArrayList<String>) {
        // An empty list returns early and leaves the previous images in place.
        if (list.isEmpty()) {
            return
        }
        // Old views are removed first, so a second call replaces the children already in the grid.
        findViewById<GridLayout>(R.id.mainGridLayout).removeAllViews()
        // One image per row: three URLs give three rows.
        findViewById<GridLayout>(R.id.mainGridLayout).rowCount = list.size
        findViewById<GridLayout>(R.id.mainGridLayout).columnCount = 1
        for (index in list.indices) {
            findViewById<GridLayout>(R.id.mainGridLayout).addView(getBottomItemView(list[index], index, true))
        }
    }

    //刷新数据
    fun setSubBannerInfo(list: ArrayList<String>) {
        if (list.isEmpty()) {
            return
        }
        // The padding is added to the caller's own list, so it still holds the extra ""
        // afterwards.
        if (list.size % 2 > 0) {
            //当数据为单数时，则填补空数据
            list.add("")
        }
        findViewById<GridLayout>(R.id.subGridLayout).removeAllViews()
        // Padding makes the size even, so the second term is 0 here; for example, 3 URLs become 4,
        // giving 2 rows.
        findViewById<GridLayout>(R.id.subGridLayout).rowCount = (list.size / 2 + if (list.size % 2 > 0) 1 else 0)
        findViewById<GridLayout>(R.id.subGridLayout).columnCount = 2
        for (index in list.indices) {
            findViewById<GridLayout>(R.id.subGridLayout).addView(getBottomItemView(list[index], index, false))
        }
    }

}
