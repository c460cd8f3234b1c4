/*
 * Shows ad creatives in a horizontal RecyclerView and relays item clicks, item shows and feedback
 * removals to its listeners and parent. Margin, corner, item ratio and holder creator are only
 * stored until setData passes them with the data to AdsRecyclerViewAdapter, so they must be set
 * first. When a removal empties the adapter, the parent ad view is told that loading failed.
 * onMeasure can derive the height from a width-to-height ratio.
 */
package com.cytavel.ads.base.view.slidead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.ads.base.BaseAdView
import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.dataservice.model.HBAdSourcesBean
import com.cytavel.ads.feedback.FeedbackInterface
import com.cytavel.ads.provider.HBItemRoudHelper
import com.cytavel.ads.template.holder.HolderCreator
import com.cytavel.ads.widget.IOnAdContainerHandler
import com.cytavel.ads.widget.banner.HBBannerAdView
import com.cytavel.ads.widget.container.HBContainerAdView

class AdsRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), FeedbackInterface, IOnAdContainerHandler {

    /**
     * processAllDetele notifies it only when it is an HBContainerAdView or HBBannerAdView.
     */
    var parentContainer: BaseAdView? = null
    private val adsLayoutManager: HBLinearLayoutManager
    private val adsAdapter: AdsRecyclerViewAdapter
    private var holderCreator: HolderCreator? = null
    private var adSourceBean: HBAdSourcesBean? = null
    private var mHorizontalMargin: Int = 0
    private var mItemDimensionRatio: Float = 0f
    private var mItemRoundHelper: HBItemRoudHelper? = null
    private var mOnItemClickListener: OnItemClickListener? = null
    private var mOnItemShowListener: OnItemShowListener? = null
    private var mContainerDimensionRatio: Float = 0f

    /**
     * With no item animator, removals apply without animation. Disabling nested scrolling keeps
     * this list's scrolls from being dispatched to nested-scrolling parents.
     */
    init {
        adsLayoutManager = HBLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adsAdapter = AdsRecyclerViewAdapter()
        this.setLayoutManager(adsLayoutManager)
        this.itemAnimator = null
        this.isNestedScrollingEnabled = false
        this.isFocusableInTouchMode = false
        this.adapter = adsAdapter
        this.requestFocus()
    }

    /**
     * A height of zero or less keeps the earlier ratio and avoids division by zero. For example,
     * 16 by 9 stores about 1.78.
     */
    fun setContainerRatio(width: Int, height: Int): AdsRecyclerView {
        if (height > 0) {
            mContainerDimensionRatio = width * 1.0f / height
        }
        return this
    }

    fun setItemRoundCorner(itemRoundHelper: HBItemRoudHelper) {
        this.mItemRoundHelper = itemRoundHelper
    }

    /**
     * Follows the same rule as setContainerRatio. The value reaches the adapter only at the next
     * setData.
     */
    fun setItemRatio(width: Int, height: Int): AdsRecyclerView {
        if (height > 0) {
            mItemDimensionRatio = width * 1.0f / height
        }
        return this
    }

    fun setHorizontalMargin(horizontalMargin: Int): AdsRecyclerView {
        this.mHorizontalMargin = horizontalMargin
        return this
    }

    fun setHolderCreator(holderCreator: HolderCreator) {
        this.holderCreator = holderCreator
    }

    /**
     * Unlike the stored layout settings, this is handed to the adapter at once.
     */
    fun setAdSourceBean(adSourceBean: HBAdSourcesBean?) {
        this.adSourceBean = adSourceBean
        adsAdapter.setAdSourceBean(this.adSourceBean)
    }

    /**
     * holderCreator must be set first or the !! throws. Each call re-sends every stored setting
     * and a fresh item listener.
     */
    fun setData(data: List<HBAdCreativeBean>?) {
        adsAdapter.setFeedbackInterface(this)
            .setOnAdContainerHandler(this)
            .setHorizontalMargin(this.mHorizontalMargin)
            .setItemRoundCorner(this.mItemRoundHelper)
            .setItemRatio(this.mItemDimensionRatio)
            .setOnAdapterItemListener(object : AdsRecyclerViewAdapter.OnAdapterItemListener {
                override fun onItemClick(
                    view: View, index: Int, adCreativeBean: HBAdCreativeBean?
                ) {
                    // The third argument is the clicked view's tag; adCreativeBean is not passed
                    // on.
                    mOnItemClickListener?.onItemClick(view, index, view.tag)
                }

                override fun onItemAttachToWindow(
                    view: View?, index: Int, adCreativeBean: HBAdCreativeBean?
                ) {
                    mOnItemShowListener?.onItemShow(index)
                }

                override fun onTemplateInnerClick() {}
            }).setDataList(data, holderCreator!!)
    }

    public override fun feedbackBtnClick() {

    }

    public override fun getAdSourcesBeanData(): HBAdSourcesBean? {
        return this.adSourceBean
    }

    /**
     * Returns whether data remains. A null creative removes nothing and returns true, so no
     * failure follows.
     */
    override fun removeItem(adCreativeBean: HBAdCreativeBean?): Boolean {
        if (adCreativeBean == null) return true
        adsAdapter.removeItemData(adCreativeBean)
        return adsAdapter.hasDataList()
    }

    override fun feedbackPopDismiss() {

    }

    /**
     * Reports code 1 with a message saying the data was cleared. Any other parent type gets no
     * notice.
     */
    override fun processAllDetele() {
        if (parentContainer is HBContainerAdView) {
            (parentContainer as HBContainerAdView).loadFail(1, "数据已清空")
        } else if (parentContainer is HBBannerAdView) {
            (parentContainer as HBBannerAdView).loadFail(1, "数据已清空")
        }
    }

    override fun removeAdCardItem(adCreativeBean: HBAdCreativeBean?) {
        if (!removeItem(adCreativeBean)) {
            processAllDetele()
        }
    }

    /**
     * 界面点击监听
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, index: Int, url: Any?)
    }

    /**
     * 广告显示监听
     */
    interface OnItemShowListener {
        fun onItemShow(index: Int)
    }

    /**
     * One listener of each kind is kept, and setting another replaces it.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    fun setOnItemShowListener(listener: OnItemShowListener) {
        mOnItemShowListener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height follows width, rounding half up: with setContainerRatio(2, 1), a width of 1001
        // gives 1001 / 2 + 0.5 = 501.
        if (mContainerDimensionRatio > 0f) {
            val w = MeasureSpec.getSize(widthMeasureSpec)
            val h = (w / mContainerDimensionRatio + 0.5).toInt()
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
            )
        } else {
            // Without a ratio, the given specs pass through unchanged.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

}
