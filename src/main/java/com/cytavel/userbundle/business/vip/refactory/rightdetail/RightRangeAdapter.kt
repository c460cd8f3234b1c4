/*
 * Binds each level that a property applies to into one grid cell. A cell shows the level name and,
 * when present, its icon scaled to fit the centre.
 */
package com.cytavel.userbundle.business.vip.refactory.rightdetail

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.cytavel.imageloader.ImageRequestStrategy
import com.cytavel.imageloader.constant.Config
import com.cytavel.imageloader.loadImageWithRequest
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.RightRangeEntity

class RightRangeAdapter :
    BaseQuickAdapter<RightRangeEntity, BaseViewHolder>(R.layout.vip_recycler_item_right_range) {
    private fun bindRange(helper: BaseViewHolder, entity: RightRangeEntity?) {
        helper.itemView.run {
            findViewById<TextView>(R.id.contentTv).text = entity?.levelName
            // When levelIcon is null no load is issued, so the ImageView is left as it was.
            entity?.levelIcon?.apply {
                findViewById<ImageView>(R.id.rightIv)
                    .loadImageWithRequest(
                        ImageRequestStrategy.Builder(this)
                            .withScale(Config.SCALE.FIT_CENTER)
                            .build()
                    )
            }
        }
    }

    /**
     * Every bound row goes through bindRange, which tolerates a null item by showing null text.
     */
    override fun convert(helper: BaseViewHolder, item: RightRangeEntity?) {
        bindRange(helper, item)
    }
}
