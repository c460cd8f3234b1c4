/*
 * Shows a list of ad creatives in a RecyclerView, picking each item's view type from its template
 * id and building the views through a HolderCreator. The chained setters store margin, ratio,
 * corner, feedback and listener settings; onCreateViewHolder and onBindViewHolder pass these to
 * each AdsViewHolder. setDataList supplies both the list and the creator, and the list stays empty
 * until both are non-null. When no template can be built for a view type, the item gets an
 * UnKnownViewHolder.
 */
package com.cytavel.ads.base.view.slidead

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.dataservice.model.HBAdSourcesBean
import com.cytavel.ads.feedback.FeedbackInterface
import com.cytavel.ads.provider.HBItemRoudHelper
import com.cytavel.ads.template.ITemplate
import com.cytavel.ads.template.holder.HolderCreator
import com.cytavel.ads.template.type.TemplateType
import com.cytavel.ads.widget.IOnAdContainerHandler

class AdsRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mDataList: List<HBAdCreativeBean>? = null
    /**
     * Used both to build templates for view types and to bind data into them; while it is null,
     * getItemCount reports 0 even if a list is set.
     */
    private var holderCreator: HolderCreator? = null
    private var mHorizontalMargin = 0
    /**
     * Width-to-height ratio of each item; a value of 0 or less is treated as 1 when the holder
     * binds.
     */
    private var mItemRatio = 0f
    private var mItemRoundHelper: HBItemRoudHelper? = null
    private var mOnAdContainerHandler: IOnAdContainerHandler? = null
    private var adSourceBean: HBAdSourcesBean? = null
    private var mFeedbackInterface: FeedbackInterface? = null
    fun setFeedbackInterface(feedbackInterface: FeedbackInterface): AdsRecyclerViewAdapter {
        mFeedbackInterface = feedbackInterface
        return this
    }

    fun setOnAdContainerHandler(onAdContainerHandler: IOnAdContainerHandler?): AdsRecyclerViewAdapter {
        mOnAdContainerHandler = onAdContainerHandler
        return this
    }

    // 圆角
    fun setItemRoundCorner(itemRoundHelper: HBItemRoudHelper?): AdsRecyclerViewAdapter {
        mItemRoundHelper = itemRoundHelper
        return this
    }

    // 设置宽高比例
    fun setItemRatio(ratio: Float): AdsRecyclerViewAdapter {
        mItemRatio = ratio
        return this
    }

    // 设置Item的横向间隔
    fun setHorizontalMargin(margin: Int): AdsRecyclerViewAdapter {
        mHorizontalMargin = margin
        return this
    }

    private var mOnAdapterItemListener: OnAdapterItemListener? = null
    fun setOnAdapterItemListener(mOnAdapterItemListener: OnAdapterItemListener): AdsRecyclerViewAdapter {
        this.mOnAdapterItemListener = mOnAdapterItemListener
        return this
    }

    /**
     * The list is kept by reference, so removeItemData later edits the caller's list if it is an
     * ArrayList.
     */
    fun setDataList(dataList: List<HBAdCreativeBean>?, holderCreator: HolderCreator?) {
        mDataList = dataList
        this.holderCreator = holderCreator
        notifyDataSetChanged()
    }

    fun setAdSourceBean(adSourceBean: HBAdSourcesBean?) {
        this.adSourceBean = adSourceBean
    }

    /**
     * Falls back to INVALID_TYPE for a null item, a null or blank template id, or any error, such
     * as a position outside the list; otherwise TemplateType maps the id.
     */
    override fun getItemViewType(position: Int): Int {
        return try {
            val data = mDataList?.get(position)
            if (data == null) {
                INVALID_TYPE
            } else {
                val templateId = data.templateId
                if (templateId.isNullOrBlank()) {
                    INVALID_TYPE
                } else {
                    TemplateType.parseItemViewType(templateId)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            INVALID_TYPE
        }
    }

    override fun getItemCount(): Int {
        return if (holderCreator == null) 0 else mDataList?.size ?: 0
    }

    fun hasDataList(): Boolean {
        return !mDataList.isNullOrEmpty()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null entry leaves the holder as it was last bound.
        val creativeBean = mDataList?.get(position) ?: return
        // UnKnownViewHolder has nothing to bind, so only template holders are filled.
        if (holder is AdsViewHolder) {
            // The settings and listener are set before bindData because bindData reads them when
            // it sizes the item and wires its clicks.
            holder.bindHorizontalMargin(mHorizontalMargin)
                .bindItemRatio(mItemRatio)
                .bindOnAdapterItemListener(mOnAdapterItemListener)
                .bindData(creativeBean)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val template: ITemplate? =
            if (holderCreator == null) null else holderCreator!!.createTemplateWithItemViewType(parent.context, viewType)

        // 如果生成view失败，直接创建空布局的viewHolder
        return if (template == null) {
            UnKnownViewHolder(parent.context)
        } else {
            // Corners are applied only when a holder is created, so a later setItemRoundCorner
            // call reaches only holders created after it.
            template.setItemRoundCorner(mItemRoundHelper)
            AdsViewHolder(parent, template, holderCreator!!, mFeedbackInterface, mOnAdContainerHandler)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        try {
            if (holder !is AdsViewHolder) {
                return
            }

            // While an update is pending this can be -1; getOrNull then yields null, and the
            // listener still runs with that position.
            val position = holder.adapterPosition
            val creativeBean = mDataList?.getOrNull(position)
            mOnAdapterItemListener?.onItemAttachToWindow(holder.itemView, position, creativeBean)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun removeItemData(creativeBean: HBAdCreativeBean) {
        if (mDataList.isNullOrEmpty()) {
            return
        }
        // indexOf matches by equals, so only the first equal creative is removed.
        val index = mDataList?.indexOf(creativeBean) ?: -1
        // For example, with three items a found index is 0 to 2; -1 means the creative is not in
        // the list.
        if (index < 0 || index >= mDataList?.size ?: 0) {
            return
        }
        val dataList = mDataList
        // The list is edited in place, so a list that can't be (read-only or fixed-size, which a
        // MutableList check lets through) is left as it is and nothing is notified.
        if (dataList !is ArrayList<HBAdCreativeBean>) {
            return
        }
        dataList.removeAt(index)
        notifyItemRemoved(index)
    }

    /**
     * Callbacks raised from the holders: item clicks, clicks inside a template, and items
     * attaching to the window.
     */
    interface OnAdapterItemListener {
        fun onItemClick(itemView: View, position: Int, data: HBAdCreativeBean?)
        fun onItemAttachToWindow(itemView: View?, position: Int, data: HBAdCreativeBean?)
        fun onTemplateInnerClick()
    }

    companion object {
        /**
         * Returned by getItemViewType when an item has no usable template id.
         */
        const val INVALID_TYPE = -1
    }
}
