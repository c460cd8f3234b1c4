/*
 * Binds instalment options into equal-width cells and highlights the selected one. Each cell's
 * text shows principal plus fee with the instalment count, then either the free label when hasFee
 * is "0" or the per-period fee. The highlight reads HuaBeiInfoBean.selected, which
 * HelloPayTypeAdapter toggles on click.
 */
package com.cytavel.allpay.paycomponent.adapter

import android.content.Context
import android.content.res.Resources
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.cytavel.allpay.paycomponent.model.entity.HuaBeiInfoBean
import com.cytavel.allpay.utils.DeviceUtils

/**
 * 花呗分期列表
 */
class HuabeiListAdapter(mContext: Context, mDatas: List<HuaBeiInfoBean>) : BaseQuickAdapter<HuaBeiInfoBean, BaseViewHolder>(R.layout.pay_view_item_huabei, mDatas) {

    override fun convert(helper: BaseViewHolder, item: HuaBeiInfoBean) {
        //计算单个分期
        helper.itemView.layoutParams.width = (DeviceUtils.getScreenWidth(mContext) - dpToPx(66f)) / 3
        val tvBenjin = helper.getView<TextView>(R.id.benjin_tv)
        tvBenjin.text = mContext.getString(R.string.pay_huabei_benjin, item.prinAndFee, item.fqNum)
        val tvfenqi = helper.getView<TextView>(R.id.fenqi_tv)
        if ("0" == item.hasFee) {
            tvfenqi.text = mContext.getString(R.string.pay_huabei_free)
        } else {
            tvfenqi.text = mContext.getString(R.string.pay_huabei_fenqi, item.eachFee)
        }
        helper.getView<RelativeLayout>(R.id.huabei_holder).isSelected =
                item.selected == true
    }

    companion object {

        private val resources: Resources
            get() = Resources.getSystem()

        /**
         * dp 转 px
         */
        fun dpToPx(dp: Float): Int {
            // Uses the system density rather than the adapter's context. Adding 0.5 before ceil
            // rounds up, so a whole-number product gains one pixel: 66 × 3 = 198 becomes 199.
            val scale = resources.displayMetrics.density
            return Math.ceil((dp * scale + 0.5f).toDouble()).toInt()
        }
    }
}
