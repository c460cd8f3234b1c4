/*
 * A card view that inflates its layout once when built and is then filled by setup from an
 * optional travel-data entrance info. Setup makes the whole card open the travel data screen and
 * fills the labels, corner badge and festival image. Each visibility branch sets every view it
 * touches, so calling setup again fully replaces the earlier state.
 */
package com.cytavel.userbundle.business.me.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.hello.pet.R
import com.cytavel.imageloader.ImageLoaderManager
import com.cytavel.magiccube.utils.isNotBlankText
import com.cytavel.support.kotlin.extensions.hide
import com.cytavel.support.kotlin.extensions.runDelayed
import com.cytavel.support.kotlin.extensions.show
import com.cytavel.userbundle.business.traveldata.TravelDataActivity
import com.cytavel.userbundle.business.traveldata.model.entity.TravelDataEntranceInfo
import com.cytavel.userbundle.ubt.trackPlatformClick
import kotlinx.android.synthetic.main.user_view_traveldata_v2.view.*

class MeTravelDataCardV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.user_view_traveldata_v2, this)
    }

    fun setup(data: TravelDataEntranceInfo?) {
        setOnClickListener {
            // Starting the screen and the click tracking both run inside the block given to
            // runDelayed, not directly in the listener.
            runDelayed {
                TravelDataActivity.start(context)
                // ubt
                trackPlatformClick("app_myAccount", "platform_my_traveling_data")
            }
        }
        // A null data and a blank mileageTitle such as "  " both end in the fixed default label.
        tvMileLabel.text = data?.mileageTitle.orEmpty().takeIf { it.isBlank().not() } ?: "总里程"
        tvSecondLabel.text = data?.bizTitle.orEmpty()
        tvSecondUnit.text = data?.unit.orEmpty()
        // 角标：优先积分描述，否则取角标卡片提示
        val creditDesc = data?.creditDesc.takeIf(::isNotBlankText)
            ?: data?.cornerTipCard?.tip.takeIf(::isNotBlankText)
        // The badge arrow and the plain ivArrow are shown one at a time. The credit description
        // wins over the corner tip card's tip when both are non-blank.
        if (creditDesc != null) {
            tvCorner.text = creditDesc.toString()
            tvCorner.show()
            ivCornerArrow.show()
            ivArrow.hide()
        } else {
            tvCorner.hide()
            ivCornerArrow.hide()
            ivArrow.show()
        }
        // 旅行节日
        val specialDateImg = data?.specialDateImg?.iconUrl.takeIf(::isNotBlankText)
        // The image loads only for a non-blank URL; otherwise the view is hidden, so an earlier
        // festival image does not stay visible.
        if (specialDateImg != null) {
            ImageLoaderManager.loadImageFromUrl(specialDateImg, ivFestival)
            ivFestival.show()
        } else {
            ivFestival.hide()
        }
        tvSilence.text = data?.bottomText.orEmpty()
    }
}
