/*
 * Holds one ad template view, sized from the RecyclerView's measured height, for
 * AdsRecyclerViewAdapter. The adapter first calls the chained bind setters for margin, ratio and
 * listener, then bindData. bindData applies layout params, routes item and template clicks to the
 * adapter's listener, and lets HolderCreator fill the template with the creative.
 */
package com.cytavel.ads.base.view.slidead

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.ext.logd
import com.cytavel.ads.feedback.FeedbackInterface
import com.cytavel.ads.template.ITemplate
import com.cytavel.ads.template.holder.HolderCreator
import com.cytavel.ads.widget.IOnAdContainerHandler
import com.cytavel.ads.widget.IOnTemplateClickListener

class AdsViewHolder(
    private val container: ViewGroup,
    private val template: ITemplate,
    private val holderCreator: HolderCreator,
    private val feedbackInterface: FeedbackInterface?,
    private val adContainerHandler: IOnAdContainerHandler?,
) : RecyclerView.ViewHolder(template.getView()) {
    private var mHorizontalMargin = 0
    private var mItemRatio = 0f
    private var mOnAdapterItemListener: AdsRecyclerViewAdapter.OnAdapterItemListener? = null

    fun bindData(data: HBAdCreativeBean) {
        // Reuses the item's existing RecyclerView params so they can be changed in place;
        // otherwise new ones are made.
        val lp = if (itemView.layoutParams is RecyclerView.LayoutParams) {
            itemView.layoutParams as RecyclerView.LayoutParams
        } else {
            RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        if (mItemRatio <= 0f) {
            mItemRatio = 1.0f
        }
        lp.height = container.measuredHeight
        // Width follows height times the ratio, rounded to the nearest pixel: height 300 and ratio
        // 1.5 give 450, and ratio 0.333 gives 99.9 plus 0.5, so 100.
        lp.width = (container.measuredHeight * mItemRatio + 0.5f).toInt()
        // The first item sits flush with the start edge, and each later item is spaced by the
        // margin.
        lp.marginStart = if (adapterPosition == 0) 0 else mHorizontalMargin
        // Changed fields on the same params object are applied only after requestLayout, so that
        // call is needed when the object is reused.
        if (itemView.layoutParams != lp) {
            itemView.layoutParams = lp
        } else {
            itemView.requestLayout()
        }
        // The listener is replaced on each bind, and adapterPosition is read at click time, not at
        // bind time.
        itemView.setOnClickListener {
            try {
                mOnAdapterItemListener?.onItemClick(itemView, adapterPosition, data)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        template.setOnOnTemplateClickListener(object : IOnTemplateClickListener {
            override fun onTemplateInnerClick(url: String) {
                logd("onTemplateInnerClick")

                mOnAdapterItemListener?.onTemplateInnerClick()
            }
        })
        // The position given to the template is the adapter position at bind time.
        holderCreator.bindTemplateData(
            itemView.context, template, data, adapterPosition,
            feedbackInterface, adContainerHandler
        )
    }

    fun bindHorizontalMargin(horizontalMargin: Int): AdsViewHolder {
        this.mHorizontalMargin = horizontalMargin
        return this
    }

    fun bindItemRatio(itemRatio: Float): AdsViewHolder {
        this.mItemRatio = itemRatio
        return this
    }

    fun bindOnAdapterItemListener(onAdapterItemListener: AdsRecyclerViewAdapter.OnAdapterItemListener?): AdsViewHolder {
        this.mOnAdapterItemListener = onAdapterItemListener
        return this
    }

}
