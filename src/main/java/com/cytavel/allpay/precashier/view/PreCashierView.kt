/*
 * Shows the pre-cashier dialog body: a payment-type list backed by an adapter supplied from
 * outside, two cancel controls and an optional footer that opens more payment channels.
 * Construction inflates the layout, wires both cancel controls to onCancelListener, sets up the
 * list and caps its height. setListAdapter must run before load, scrollToPosition or
 * setMorePayChannelView, because each of them does nothing visible while the adapter is null.
 * Tapping the footer removes it from the adapter and hands that adapter to
 * onMorePayChannelViewClickListener.
 */
package com.cytavel.allpay.precashier.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.hello.pet.R
import com.cytavel.allpay.paycomponent.adapter.HelloPayTypeAdapter
import com.cytavel.allpay.view.PayMaxHeightRecyclerView
import com.cytavel.publicbundle.utils.ScreenUtils

class PreCashierView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** 点击取消关闭回调*/
    var onCancelListener: (() -> Unit)? = null

    /** 用户点击更多渠道回调*/
    var onMorePayChannelViewClickListener: ((adapter: HelloPayTypeAdapter) -> Unit)? = null

    private var mAdapter: HelloPayTypeAdapter? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.pre_pay_view_hellopay_dialog, this)
        findViewById<ImageView>(R.id.pre_pay_back_iv).setOnClickListener {
            onCancelListener?.invoke()
        }
        findViewById<View>(R.id.cancelView).setOnClickListener {
            onCancelListener?.invoke()
        }
        initRvAdapter()
        findViewById<PayMaxHeightRecyclerView>(R.id.pre_pay_view_rv)?.apply {
            // Caps the list at 60% of screen height; a 2000 px screen gives a 1200 px limit.
            maxHeight = (ScreenUtils.getScreenHeight(context) * 0.6).toInt()
        }
    }

    /**
     * Falls back to the default more-text when text is null or empty, shows the red dot only for
     * hasMoreDiscount, and hides the discount label when moreDiscountText is null or empty.
     */
    private fun getMoreView(
        mContext: Context,
        hasMoreDiscount: Boolean,
        text: String?,
        moreDiscountText: String?
    ): View? {

        val rootView = LayoutInflater.from(mContext)
            .inflate(R.layout.pay_view_hello_pay_more_item_view, null)

        rootView?.apply {
            findViewById<TextView>(R.id.pay_type_more_tv).text = if (text.isNullOrEmpty()) mContext.getString(
                R.string.pay_type_defalut_more
            ) else text
            findViewById<ImageView>(R.id.pay_type_more_red_point_iv).isVisible = hasMoreDiscount

            findViewById<TextView>(R.id.moreDiscountTv).apply {
                //营销-下拉收银台-全部支付方式-判断活动，有则点亮
                if (moreDiscountText.isNullOrEmpty()) {
                    this.text = ""
                    isGone = true
                } else {
                    this.text = moreDiscountText
                    isVisible = true
                }
            }


        }

        return rootView
    }

    private fun initRvAdapter() {
        findViewById<PayMaxHeightRecyclerView>(R.id.pre_pay_view_rv).layoutManager =
            LinearLayoutManager(context)
        // Turning off change animations makes item change notifications redraw rows in place
        // instead of cross-fading; the null check covers a list with no animator.
        val itemAnimator = findViewById<PayMaxHeightRecyclerView>(R.id.pre_pay_view_rv).itemAnimator as SimpleItemAnimator?

        if (itemAnimator != null) {
            itemAnimator.supportsChangeAnimations = false
        }
    }

    /**
     * @param  selectedPosition 选中的位置
     */
    fun load(selectedPosition: Int) {
        if (mAdapter == null) return
        findViewById<PayMaxHeightRecyclerView>(R.id.pre_pay_view_rv).adapter = mAdapter
    }

    /**
     * 滚动rv列表到指定位置
     *
     */
    fun scrollToPosition(selectedPosition: Int) {
        val itemCount = mAdapter?.data?.size ?: 0
        val lastPos = itemCount - 1
        // With 3 items only positions 0 to 2 scroll; an empty or missing list gives the empty
        // range 0..-1, so nothing scrolls.
        if (selectedPosition in 0..lastPos) {
            findViewById<PayMaxHeightRecyclerView>(R.id.pre_pay_view_rv).scrollToPosition(selectedPosition)
        }
    }

    fun setListAdapter(adapter: HelloPayTypeAdapter) {
        this.mAdapter = adapter
    }


    fun setMorePayChannelView(hasMoreDiscount: Boolean, text: String?, moreDiscountText: String?) {
        getMoreView(context, hasMoreDiscount, text, moreDiscountText)?.apply {
            // With no adapter yet, the footer is built but never shown.
            mAdapter?.addFooterView(this)
            setOnClickListener {
                mAdapter?.apply {
                    // The callback fires only while a footer is still attached; it is the clicked
                    // footer, removed before the adapter is passed on.
                    if (footerLayoutCount > 0) {
                        removeFooterView(it)
                        onMorePayChannelViewClickListener?.invoke(this)
                    }
                }
            }
        }
    }
}
