/*
 * Binds coupon and card goods into list items: image, title, first property, sale price, and
 * either a struck-through original price or a fixed card-money label. Item width depends on
 * position. The final item, or the final two when the count is even, spans the screen width minus
 * padding; every other item is narrower by an extra margin. Screen width, padding and margin are
 * read once, on first use, and then cached.
 */
package com.cytavel.userbundle.business.coupon.homepage.adapter

import android.graphics.Paint
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.cytavel.imageloader.ImageRequestStrategy
import com.cytavel.imageloader.ImageStrategy
import com.cytavel.imageloader.constant.Config
import com.cytavel.imageloader.loadImageWithRequest
import com.cytavel.publicbundle.utils.DeviceUtil
import com.cytavel.publicbundle.utils.ScreenUtils
import com.cytavel.userbundle.business.coupon.homepage.model.entity.CouponAndCardGoods

class CardAndCouponAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.user_item_home_page_coupon_and_card) {
    private val screenWidth by lazy {
        ScreenUtils.getScreenWidth(mContext)
    }

    private val padding by lazy {
        DeviceUtil.getDeviceUtilvalue(mContext, 24f)
    }

    private val rightMargin by lazy {
        DeviceUtil.getDeviceUtilvalue(mContext, 26f)
    }

    /**
     * Both branches set the button margin and the item width, because holders are reused and must
     * not keep values from the other branch. Example: with width 1080, padding 72 and margin 78,
     * an edge item is 1008 wide with margin 78, and any other item is 930 wide with margin 0.
     */
    private fun BaseViewHolder.updateItemWidth(isRightEdge: Boolean) {
        if (isRightEdge) {
            (itemView.findViewById<AppCompatTextView>(R.id.GoodsBuyView).layoutParams as ConstraintLayout.LayoutParams).apply {
                rightMargin = this@CardAndCouponAdapter.rightMargin
            }
            (itemView.layoutParams).apply {
                width = this@CardAndCouponAdapter.screenWidth - this@CardAndCouponAdapter.padding
            }
        } else {
            (itemView.findViewById<AppCompatTextView>(R.id.GoodsBuyView).layoutParams as ConstraintLayout.LayoutParams).apply {
                rightMargin = 0
            }
            (itemView.layoutParams).apply {
                width = (this@CardAndCouponAdapter.screenWidth - this@CardAndCouponAdapter.padding) - this@CardAndCouponAdapter.rightMargin
            }
        }
    }

    protected fun BaseViewHolder.bindGoods(data: CouponAndCardGoods?) {
        data ?: return
        val size = mData.size
        // Edge test: with 6 items, positions 4 and 5 count as edge items; with 5 items, only
        // position 4 does.
        updateItemWidth(
            if (size % 2 == 0) {
                adapterPosition == size - 1 || adapterPosition == size - 2
            } else adapterPosition == size - 1
        )

        itemView.apply {

            findViewById<AppCompatImageView>(R.id.GoodsImage).loadImageWithRequest(
                    ImageRequestStrategy.Builder2(data.picUrl,
                            ImageStrategy.Builder()
                                    .withPlaceholderRes(R.drawable.user_shape_bg_f0f3f5_radius_8)
                                    .withErrorRes(R.drawable.user_shape_bg_f0f3f5_radius_8)
                                    .withScale(Config.SCALE.FIT_CENTER)
                                    .withCornersRadius(DeviceUtil.getDeviceUtilvalue(context, 4f))
                                    .build())
                            .build())

            findViewById<AppCompatTextView>(R.id.GoodsTitle).text = data.goodsName

            val list = data.propertyList
            if (list != null && list.isNotEmpty()) {
                findViewById<AppCompatTextView>(R.id.GoodsSize).visibility = View.VISIBLE
                // Shows the first property, adding 等 when there are more; a list of L and XL shows
                // as L等.
                findViewById<AppCompatTextView>(R.id.GoodsSize).text = if (list.size > 1) "${list[0] + "等"}" else "${list[0]}"
            } else {
                // INVISIBLE keeps the label's space, so the layout around it does not shift.
                findViewById<AppCompatTextView>(R.id.GoodsSize).visibility = View.INVISIBLE
            }
            findViewById<AppCompatTextView>(R.id.GoodsSalePrice).text = "¥" + data.salePrice
            findViewById<AppCompatTextView>(R.id.GoodsOriginalPrice).apply {
                // The flags are assigned rather than combined, so a reused view gains or loses
                // strikethrough to match this item.
                if (data.spuId.isNullOrEmpty()) {
                    text = context.getString(R.string.user_str_coupon_store_card_money)
                    paint.flags = Paint.ANTI_ALIAS_FLAG
                } else {
                    text = context.getString(R.string.user_str_coupon_store_card_price, data.originalPrice.toString())
                    paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
                }
            }

        }

    }

    override fun convert(helper: BaseViewHolder, item: Any?) {
        // Items must be CouponAndCardGoods or null; anything else fails the cast.
        helper.bindGoods(item as CouponAndCardGoods?)
    }

}
