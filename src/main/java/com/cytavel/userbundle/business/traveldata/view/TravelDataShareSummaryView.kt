/*
 * A custom ConstraintLayout that inflates a share summary card and fills it from scene data plus
 * either driver or user summary data. setData is the entry point. It binds the header (avatar,
 * title and QR code) from the scene, switches between the money card and the calorie card, then
 * hands the matching data to bindDriverUI or bindUserUI. Both bind methods choose a text color
 * from whatever text the total views already hold, so those totals need to be set before setData
 * runs.
 */
package com.cytavel.userbundle.business.traveldata.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.hello.pet.R
import com.cytavel.imageloader.ImageLoaderManager
import com.cytavel.imageloader.ImageRequestStrategy
import com.cytavel.imageloader.constant.Config
import com.cytavel.magiccube.utils.isNotBlankText
import com.cytavel.support.kotlin.extensions.setGone
import com.cytavel.support.kotlin.extensions.setInvisible
import com.cytavel.support.kotlin.extensions.setVisible
import com.cytavel.userbundle.business.traveldata.model.entity.TravelDataDriverSummaryInfo
import com.cytavel.userbundle.business.traveldata.model.entity.TravelDataSceneInfo
import com.cytavel.userbundle.business.traveldata.model.entity.TravelDataUserSummaryInfo
import kotlinx.android.synthetic.main.view_traveldata_share_summary.view.*

class TravelDataShareSummaryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    // The last driver data bound by setData. It stays null until driver mode receives a non-null
    // driverInfo.
    private var mDriverInfo: TravelDataDriverSummaryInfo? = null
    private var mUserInfo: TravelDataUserSummaryInfo? = null
    // Assigned only when setData gets a non-null sceneInfo. Reading it before that throws
    // UninitializedPropertyAccessException.
    private lateinit var mSceneInfo: TravelDataSceneInfo

    init {
        // Attaches the layout to this view, so the synthetic view references used in the bind
        // methods resolve against it.
        inflate(context, R.layout.view_traveldata_share_summary, this)
    }

    fun setEmptyView() {

    }

    // Fills the driver side: the mileage line, the money percent, the carbon-to-tree line with its
    // icon and count, and the credit score group.
    private fun bindDriverUI(data: TravelDataDriverSummaryInfo) {
        tvSummaryEmotion.text = data.driverMileageDesc
        // The text comparison is exact. Only "0" selects #879099, so "0.0" or an empty total gets
        // #242729.
        if (tvSummaryMoneyTotal.text.toString() == "0") {
            tvSummaryMoneyEmotion.setTextColor(Color.parseColor("#879099"))
        } else {
            tvSummaryMoneyEmotion.setTextColor(Color.parseColor("#242729"))
        }
        // A blank percent hides the money line entirely rather than showing empty text.
        if (isNotBlankText(data.driverMakeMoneyPercent)) {
            tvSummaryMoneyEmotion.visibility = View.VISIBLE
            tvSummaryMoneyEmotion.text = data.driverMakeMoneyPercent
        } else {
            tvSummaryMoneyEmotion.visibility = View.GONE
        }

        if (tvSummaryCarbonTotal.text.toString() == "0") {
            tvSummaryCarbonEmotion.setTextColor(Color.parseColor("#879099"))
        } else {
            tvSummaryCarbonEmotion.setTextColor(Color.parseColor("#242729"))
        }
        // When the carbon info is null, only the text is hidden. The icon and the ×count views are
        // left untouched and keep any earlier content.
        data.driverCarbonToTree?.let { info ->
            tvSummaryCarbonEmotion.visibility = View.VISIBLE
            tvSummaryCarbonEmotion.text = info.text
            ImageLoaderManager.loadImage(
                ImageRequestStrategy.Builder(data.driverCarbonToTree?.iconUrl)
                    .withScale(Config.SCALE.FIT_CENTER)
                    .build(), ivSummaryCarbonEmotion
            )
            // A blank num leaves the ×count text unchanged. For example, num "3" shows "×3".
            if (isNotBlankText(info.num)) {
                tvSummaryCarbonEmotionLast.text = "×${info.num}"
            }
        } ?: kotlin.run {
            tvSummaryCarbonEmotion.visibility = View.GONE
        }
        // The credit group is shown only when a score is present; otherwise it is removed from the
        // layout.
        if (isNotBlankText(data.creditScore)) {
            groupCredit4Driver.setVisible()
            tvCreditScore.text = data.creditScore
        } else {
            groupCredit4Driver.setGone()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindUserUI(data: TravelDataUserSummaryInfo) {
        // Mirrors bindDriverUI for users, replacing money with up to two calorie-to-food items and
        // leaving out the credit score.
        tvSummaryEmotion.text = data.mileageDesc
        if (tvSummaryCalorieTotal.text.toString() == "0") {
            tvSummaryCalorieEmotion.setTextColor(Color.parseColor("#879099"))
        } else {
            tvSummaryCalorieEmotion.setTextColor(Color.parseColor("#242729"))
        }
        // Only the first two foods are ever read. getOrNull keeps short lists safe, so a one-item
        // list fills only the first icon and count.
        val item = data.caloriesToFoods?.getOrNull(0)
        if (item != null) {
            tvSummaryCalorieEmotion.visibility = View.VISIBLE
            tvSummaryCalorieEmotion.text = item.text
            // Unlike the carbon row, a food icon loads only when its num is non-blank, so a blank
            // num leaves both the icon and the count unset.
            if (isNotBlankText(item.num)) {
                ImageLoaderManager.loadImage(
                    ImageRequestStrategy.Builder(item.iconUrl)
                        .withScale(Config.SCALE.FIT_CENTER)
                        .build(), ivSummaryCalorieEmotion
                )
                tvSummaryCalorieEmotionLast.text = "×${item.num}"
            }
            // The second food is considered only when a first one exists, because this block sits
            // inside the non-null branch for the first item.
            data.caloriesToFoods?.getOrNull(1)?.let { item2 ->
                if (isNotBlankText(item2.num)) {
                    ImageLoaderManager.loadImage(
                        ImageRequestStrategy.Builder(item2.iconUrl)
                            .withScale(Config.SCALE.FIT_CENTER)
                            .build(), ivSummaryCalorieEmotion2
                    )
                    tvSummaryCalorieEmotionLast2.text = "×${item2.num}"
                }
            }
        } else {
            tvSummaryCalorieEmotion.visibility = View.GONE
        }

        if (tvSummaryCarbonTotal.text.toString() == "0") {
            tvSummaryCarbonEmotion.setTextColor(Color.parseColor("#879099"))
        } else {
            tvSummaryCarbonEmotion.setTextColor(Color.parseColor("#242729"))
        }
        data.carbonToTree?.let { info ->
            tvSummaryCarbonEmotion.visibility = View.VISIBLE
            tvSummaryCarbonEmotion.text = info.text
            ImageLoaderManager.loadImage(
                ImageRequestStrategy.Builder(data.carbonToTree?.iconUrl)
                    .withScale(Config.SCALE.FIT_CENTER)
                    .build(), ivSummaryCarbonEmotion
            )
            if (isNotBlankText(info.num)) {
                tvSummaryCarbonEmotionLast.text = "×${info.num}"
            }
        } ?: kotlin.run {
            tvSummaryCarbonEmotion.visibility = View.GONE
        }
    }

    // driverTrueUserFalse selects the mode. Null driverInfo or userInfo still switches the card
    // visibility but skips the data binding.
    fun setData(
        sceneInfo: TravelDataSceneInfo?,
        driverTrueUserFalse: Boolean,
        driverInfo: TravelDataDriverSummaryInfo? = null,
        userInfo: TravelDataUserSummaryInfo? = null
    ) {
        // A null sceneInfo skips the whole header and leaves mSceneInfo uninitialized.
        sceneInfo?.let {
            mSceneInfo = sceneInfo
            ImageLoaderManager.loadImageFromUrl(sceneInfo.headImageUrl, ivAvatar)
            // The title is picked by mode from the same scene object. The avatar and QR code are
            // shared by both modes.
            tvSummaryIntro.text =
                if (driverTrueUserFalse) sceneInfo.driverShareTitle else sceneInfo.userShareTitle
            val url = sceneInfo.shareQRCode
            ImageLoaderManager.loadImageFromUrl(url, ivQrCode)
        }
        if (driverTrueUserFalse) {
            cdCalorie.setInvisible()
            cdMoney.setVisible()
            driverInfo?.let {
                mDriverInfo = it
                bindDriverUI(driverInfo)
            }
        } else {
            cdCalorie.setVisible()
            cdMoney.setInvisible()
            // The credit group belongs to driver mode only, so user mode hides it even if an
            // earlier driver bind showed it.
            groupCredit4Driver.setGone()
            userInfo?.let {
                mUserInfo = it
                bindUserUI(userInfo)
            }
        }
    }
}
