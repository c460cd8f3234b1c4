/*
 * Binds a row of properties, each cell showing the property name and an icon. An unlocked property
 * loads its active icon cropped to a circle. A locked one shows the local lock drawable. Every
 * cell created by this adapter is sized to one fifth of the physical screen width, so five cells
 * fill the screen.
 */
package com.cytavel.userbundle.business.vip.refactory.rightdetail

import android.content.res.Resources
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.cytavel.imageloader.ImageRequestStrategy
import com.cytavel.imageloader.constant.Config
import com.cytavel.imageloader.loadImageRes
import com.cytavel.imageloader.loadImageWithRequest
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.PropertyEntity

class RightTopAdapter :
    BaseQuickAdapter<PropertyEntity, BaseViewHolder>(R.layout.vip_recycler_item_right_detail_top) {
    private fun bindProperty(helper: BaseViewHolder, item: PropertyEntity) {
        helper.itemView.run {
            findViewById<TextView>(R.id.contentTv).text = item.propName
            if (!item.isLock()) {
                val propActiveIcon = item.propActiveIcon
                // If the property is unlocked but has no active icon, no image is loaded and the
                // view keeps its current content.
                if (propActiveIcon != null) {
                    findViewById<ImageView>(R.id.rightIv)
                        .loadImageWithRequest(
                            ImageRequestStrategy.Builder(propActiveIcon)
                                .withScale(Config.SCALE.CIRCLE_CORP)
                                .build()
                        )
                }
            } else {
                findViewById<ImageView>(R.id.rightIv).loadImageRes(R.drawable.vip_icon_prop_lock)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: PropertyEntity) {
        bindProperty(helper, item)
    }

    /**
     * Recomputed on each read from the system display metrics; for example, a 1080-pixel-wide
     * screen gives 1080 / 5 = 216 pixels per cell.
     */
    private val screenWidth: Int
        get() {
            return Resources.getSystem().displayMetrics.widthPixels
        }

    /**
     * The width is overridden after the base class inflates the item, so the layout's own width is
     * ignored; this requires the inflated view to already have layoutParams.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return super.onCreateDefViewHolder(parent, viewType).apply {
            (this.itemView.layoutParams).width = screenWidth / 5
        }
    }
}
