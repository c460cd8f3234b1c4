/*
 * Renders a travel summary card for either a rider or a driver. setUserData and setDriverData each
 * first switch which cards and groups are visible, then fill texts, icons and corner labels from
 * the supplied info. Both reset the two progress bars and hand the parsed completion percent to
 * makeProgress, which animates both bars together and plays a vibration pattern whose length grows
 * with the percent. Question icons open a bottom dialog through the show*DescDialog methods, which
 * share mDescDialog and send a tracking event after showing it. onMeasure pins the card's width to
 * its grandparent's width.
 */
package com.cytavel.userbundle.business.traveldata.view

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.os.Vibrator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.interpolator.view.animation.FastOutLinearInInterpolator

import com.hello.pet.R
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.imageloader.ImageLoaderManager
import com.cytavel.imageloader.ImageRequestStrategy
import com.cytavel.imageloader.constant.Config
import com.cytavel.startupprotect.utils.isNotBlankText
import com.cytavel.support.kotlin.extensions.applyDebounceClick
import com.cytavel.support.kotlin.extensions.hide
import com.cytavel.support.kotlin.extensions.show
import com.cytavel.userbundle.business.traveldata.model.entity.TravelDataDriverSummaryInfo
import com.cytavel.userbundle.business.traveldata.model.entity.TravelDataUserSummaryInfo

class TravelDataSummaryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Holds whatever was last passed to setUserData, null included.
     */
    private var mUserSummaryInfo: TravelDataUserSummaryInfo? = null
    /**
     * Holds whatever was last passed to setDriverData, null included.
     */
    private var mDriverSummaryInfo: TravelDataDriverSummaryInfo? = null
    private var mOnClickListener: OnClickListener? = null
    /**
     * Resolved on first use. The safe cast leaves it null when the service is not a Vibrator, and
     * every use goes through ?., so then vibration calls do nothing.
     */
    private val mVibrator by lazy { context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator }
    /**
     * The dialog opened most recently by a show*DescDialog method. Each of them dismisses it first
     * if it is still showing, then overwrites this reference with the new dialog.
     */
    private var mDescDialog: Dialog? = null

    init {
        // Passing this as the root attaches the inflated children to this LinearLayout. Every
        // findViewById below depends on these ids being in that layout.
        LayoutInflater.from(context).inflate(R.layout.view_traveldata_summary, this)
        findViewById<TextView>(R.id.tvHeaderCorner).setOnClickListener {
            applyDebounceClick {

            }
        }
    }



    /**
     * Drives both bars to the same target over the same duration, then restarts the vibration for
     * that percent.
     */
    private fun makeProgress(process: Int) {
        // Worked case: a percent of 60 falls in 51..75, giving 800 ms. Values above 100, below 26
        // or negative all take the 200 ms branch.
        val duration = when (process) {
            in 76..100 -> {
                1200L
            }
            in 51..75 -> {
                800L
            }
            in 26..50 -> {
                400L
            }
            else -> {
                200L
            }
        }

        val pb = findViewById<ProgressBar>(R.id.pbSummaryProgress)
        // With a single end value, ObjectAnimator reads the current progress as the start. The
        // setters zero both bars before calling here, so the bar animates from 0 to process.
        val pba = ObjectAnimator.ofInt(pb, "progress", process).setDuration(duration)
        pba.interpolator = FastOutLinearInInterpolator()
        pba.start()

        val sb = findViewById<SeekBar>(R.id.pbSummarySeek)
        val sba = ObjectAnimator.ofInt(sb, "progress", process).setDuration(duration)
        sba.interpolator = FastOutLinearInInterpolator()
        sba.start()

        // Cancelling first stops any pattern still running from an earlier bind, so the new
        // pattern does not overlap it.
        cancelVibrator()
        startVibrator(process)
    }

    /**
     * Builds a single-item calorie explanation view, shows it as a bottom dialog and records a
     * popup click. setUserData wires this to the calorie question icon when only the first food
     * item has a non-blank num.
     */
    fun showCalorieDescDialog(thingUrl: String?, thingName: String?, num: String?) {
        if (mDescDialog?.isShowing == true) {
            mDescDialog?.dismiss()
        }

        val descView = TravelDataSummaryDescView(context).apply {
            setupUI4Calorie(thingUrl, thingName, num)
        }
        mDescDialog = descView.asBottomDialog()
        mDescDialog?.show()
        // Tracking runs after show() and swallows any exception, so a failing tracker cannot undo
        // or block the dialog.
        try {//埋点
            val ubtEvent = ClickButtonEvent("platform", "app_TravelDataInside", "TravelDataInside_popUpClick")
            // popType 0 here versus 1 in showCarbonDescDialog tells the calorie popup from the
            // carbon one. dataIdentity stays 1 because only setUserData opens calorie dialogs.
            ubtEvent.putBusinessInfo("dataIdentity", 1)
            ubtEvent.putBusinessInfo("popType", 0)
            HiUBT.getInstance().trackEvent(ubtEvent)
        } catch (e: Exception) {
        }
    }

    /**
     * Two-item version of showCalorieDescDialog. It dismisses and tracks the same way, but passes
     * both items' data to setupUI4Calorie2.
     */
    fun showCalorieDescDialog2(thingUrl: String?, thingName: String?, num: String?, thingUrl2: String?, thingName2: String?, num2: String?) {
        if (mDescDialog?.isShowing == true) {
            mDescDialog?.dismiss()
        }

        val descView = TravelDataSummaryDescView(context).apply {
            setupUI4Calorie2(thingUrl, thingName, num, thingUrl2, thingName2, num2)
        }
        mDescDialog = descView.asBottomDialog()
        mDescDialog?.show()
        try {//埋点
            val ubtEvent = ClickButtonEvent("platform", "app_TravelDataInside", "TravelDataInside_popUpClick")
            ubtEvent.putBusinessInfo("dataIdentity", 1)
            ubtEvent.putBusinessInfo("popType", 0)
            HiUBT.getInstance().trackEvent(ubtEvent)
        } catch (e: Exception) {
        }
    }

    /**
     * Carbon explanation dialog shared by the user and driver bindings. driverTrueUserFalse only
     * affects the tracking event, not the dialog content.
     */
    fun showCarbonDescDialog(thingUrl: String?, thingName: String?, num: String?, driverTrueUserFalse: Boolean) {
        if (mDescDialog?.isShowing == true) {
            mDescDialog?.dismiss()
        }
        val descView = TravelDataSummaryDescView(context).apply {
            setupUI4Carbon(thingUrl, thingName, num)
        }
        mDescDialog = descView.asBottomDialog()
        mDescDialog?.show()
        try {//埋点
            val ubtEvent = ClickButtonEvent("platform", "app_TravelDataInside", "TravelDataInside_popUpClick")
            // Maps the caller to dataIdentity: setDriverData passes true and sends 0, setUserData
            // passes false and sends 1.
            ubtEvent.putBusinessInfo("dataIdentity", if(driverTrueUserFalse) 0 else 1)
            ubtEvent.putBusinessInfo("popType", 1)
            HiUBT.getInstance().trackEvent(ubtEvent)
        } catch (e: Exception) {
        }
    }

    private fun startVibrator(process: Int) {
        // Vibrator.vibrate(long[], int) reads the array as alternating off/on milliseconds,
        // starting with a delay. Each array is a 0 delay followed by 150 ms on and 50 ms off
        // pairs: six pulses for 76..100, four for 51..75, two for 26..50 and one otherwise. For
        // example, 40 gives two pulses.
        val vs = when (process) {
            in 76..100 -> {
                longArrayOf(0, 150, 50, 150, 50, 150, 50, 150, 50, 150, 50, 150, 50)
            }
            in 51..75 -> {
                longArrayOf(0, 150, 50, 150, 50, 150, 50, 150, 50)
            }
            in 26..50 -> {
                longArrayOf(0, 150, 50, 150, 50)
            }
            else -> {
                longArrayOf(0, 150, 50)
            }
        }
        // Vibrate only while the device is in vibrate ringer mode
        val isVibrateMode = (context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.ringerMode == AudioManager.RINGER_MODE_VIBRATE
        // Both checks must hold: the ringer is in vibrate mode and the hardware reports a
        // vibrator. The -1 repeat index plays the pattern once.
        if (isVibrateMode) {
            if(mVibrator?.hasVibrator() == true)
                mVibrator?.vibrate(vs, -1)
        }
    }

    /**
     * Public, so a host can stop a running pattern, for example when the card leaves the screen.
     */
    fun cancelVibrator() {
        mVibrator?.cancel()
    }


    fun setEmptyView() {
    }

    /**
     * The incoming width spec is replaced by an EXACTLY spec of the grandparent's current width,
     * while the height spec passes through. This requires a parent whose own parent is a ViewGroup
     * when measuring; otherwise the cast throws.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            View.MeasureSpec.makeMeasureSpec(
                (this.parent.parent as ViewGroup).width,
                View.MeasureSpec.EXACTLY
            ),
            heightMeasureSpec
        )
    }

    /**
     * Stores the listener in mOnClickListener, replacing any earlier one.
     */
    fun setClickListener(onClickListener: OnClickListener) {
        this.mOnClickListener = onClickListener
    }

    /**
     * Callback carrying a URL string to the host through jumpTo.
     */
    interface OnClickListener {
        fun jumpTo(url: String)
    }

    /**
     * Rider binding: it shows the user-only parts and the calorie card, and hides the money card
     * and the driver credit group before looking at data. When data is null, the visibility switch
     * still applies and setEmptyView is called instead of binding.
     */
    fun setUserData(data: TravelDataUserSummaryInfo?) {
        mUserSummaryInfo = data
        findViewById<Group>(R.id.groupSummaryPartsUserOnly).visibility = VISIBLE
        findViewById<FrameLayout>(R.id.cdMoney).visibility = GONE
        findViewById<FrameLayout>(R.id.cdCalorie).visibility = VISIBLE
        findViewById<Group>(R.id.groupCredit4Driver).hide()
        if (data == null) {
            setEmptyView()
        }
        else {
            findViewById<TextView>(R.id.tvSummaryIntro).text = data.summaryTitle

            findViewById<TextView>(R.id.tvSummaryEmotion).text = data.mileageDesc

            // The header corner becomes INVISIBLE rather than GONE, so it keeps its space. The
            // calorie and carbon corners below use GONE.
            if (data.mileageCornerData.isNotBlankText()) {
                findViewById<TextView>(R.id.tvHeaderCorner).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvHeaderCorner).text = data.mileageCornerData
            } else {
                findViewById<TextView>(R.id.tvHeaderCorner).visibility = View.INVISIBLE
            }

            // Zeroing both bars first makes each bind animate from 0, even when a previous bind
            // left them full.
            findViewById<ProgressBar>(R.id.pbSummaryProgress).progress = 0
            findViewById<SeekBar>(R.id.pbSummarySeek).progress = 0
            // toIntOrNull skips the animation and vibration on non-integer text: "80" animates for
            // 1200 ms with six pulses, while "80.5" or blank text leaves both bars at 0.
            data.targetCompletePercent.toIntOrNull()?.let {
                makeProgress(it)
            }
            if (data.targetIcon.isNotBlankText()) {
                ImageLoaderManager.loadImageFromUrl(data.targetIcon,
                    findViewById<ImageView>(R.id.ivSummaryProgressBadge))
            }
            findViewById<TextView>(R.id.tvSummaryProgressBadgeDesc).text = data.targetMileage
            findViewById<TextView>(R.id.tvSummaryProgressDesc).text = data.targetText

            // Blank mileages are shown as zero. For example, "" becomes "0km" and "12.3" becomes
            // "12.3km".
            findViewById<TextView>(R.id.tvSummaryPartBike).text = "${data.bikeMileage.ifBlank { "0" }}km"
            findViewById<TextView>(R.id.tvSummaryPartEbike).text = "${data.ebikeMileage.ifBlank { "0" }}km"
            findViewById<TextView>(R.id.tvSummaryPartTaxi).text = "${data.taxiMileage.ifBlank { "0" }}km"
            findViewById<TextView>(R.id.tvSummaryPartHitch).text = "${data.hitchMileage.ifBlank { "0" }}km"

            // This compares the text the total view already holds, which this method does not set.
            // Exactly "0" picks the first colour for the emotion text, and anything else picks the
            // second.
            if(findViewById<NoPaddingTextView>(R.id.tvSummaryCalorieTotal).text.toString() == "0") {
                findViewById<TextView>(R.id.tvSummaryCalorieEmotion).setTextColor(Color.parseColor("#879099"))
            }
            else {
                findViewById<TextView>(R.id.tvSummaryCalorieEmotion).setTextColor(Color.parseColor("#242729"))
            }


            if (data.caloryCorner.isNotBlankText()) {
                findViewById<TextView>(R.id.tvSummaryCalorieCorner).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvSummaryCalorieCorner).text = data.caloryCorner
            } else {
                findViewById<TextView>(R.id.tvSummaryCalorieCorner).visibility = View.GONE
            }

            // Because also returns its receiver, the run branch below fires only when
            // caloriesToFoods is null or empty, and then just hides the question icon.
            data.caloriesToFoods?.getOrNull(0)?.also { caloriesToThing1 ->
                findViewById<TextView>(R.id.tvSummaryCalorieEmotion).text = caloriesToThing1.text
                // A blank num leaves the icon and "×" count untouched from any earlier bind and
                // only hides the question icon.
                if (caloriesToThing1.num.isNotBlankText()) {
                    val loadStrategy = ImageRequestStrategy.Builder(caloriesToThing1.iconUrl)
                        .withScale(Config.SCALE.FIT_CENTER)
                        .build()
                    ImageLoaderManager.loadImage(loadStrategy,
                        findViewById<ImageView>(R.id.ivSummaryCalorieEmotion))
                    findViewById<TextView>(R.id.tvSummaryCalorieEmotionLast).text = "×${caloriesToThing1.num}"
                    findViewById<ImageView>(R.id.ivCalorieQuestion).show()
                    findViewById<ImageView>(R.id.ivCalorieQuestion).setOnClickListener {
                        applyDebounceClick {
                            showCalorieDescDialog(caloriesToThing1.iconUrl, caloriesToThing1.name, caloriesToThing1.tips)
                        }
                    }
                } else {
                    findViewById<ImageView>(R.id.ivCalorieQuestion).hide()
                }
                // A second item with a non-blank num fills the second icon and count. The listener
                // set here replaces the single-item one, since a view keeps one click listener.
                // Each item's tips is passed where the dialog takes num.
                data.caloriesToFoods?.getOrNull(1)?.let { t->
                    if(t.num.isNotBlankText()) {
                        val loadStrategy = ImageRequestStrategy.Builder(t.iconUrl)
                            .withScale(Config.SCALE.FIT_CENTER)
                            .build()
                        ImageLoaderManager.loadImage(loadStrategy,
                            findViewById<ImageView>(R.id.ivSummaryCalorieEmotion2))
                        findViewById<TextView>(R.id.tvSummaryCalorieEmotionLast2).text = "×${t.num}"
                        findViewById<ImageView>(R.id.ivCalorieQuestion).setOnClickListener {
                            applyDebounceClick {
                                showCalorieDescDialog2(caloriesToThing1.iconUrl, caloriesToThing1.name, caloriesToThing1.tips,t.iconUrl, t.name, t.tips)
                            }
                        }
                    }
                }

            } ?: run {
                findViewById<ImageView>(R.id.ivCalorieQuestion).hide()
            }
            // The badge is shown and loaded only for a non-null caloryCard, and is GONE otherwise.
            if(data.caloryCard != null) {
                findViewById<ImageView>(R.id.ivSummaryCalorieBadge).visibility = View.VISIBLE
                ImageLoaderManager.loadImageFromUrl(data.caloryCard?.iconUrl,
                    findViewById<ImageView>(R.id.ivSummaryCalorieBadge))
            } else
                findViewById<ImageView>(R.id.ivSummaryCalorieBadge).visibility = View.GONE

            // Same zero-text colour rule as for calories, applied to the carbon total's existing
            // text.
            if(findViewById<NoPaddingTextView>(R.id.tvSummaryCarbonTotal).text.toString() == "0")
                findViewById<TextView>(R.id.tvSummaryCarbonEmotion).setTextColor(Color.parseColor("#879099"))
            else
                findViewById<TextView>(R.id.tvSummaryCarbonEmotion).setTextColor(Color.parseColor("#242729"))

            if (data.carbonCorner.isNotBlankText()) {
                findViewById<TextView>(R.id.tvSummaryCarbonCorner).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvSummaryCarbonCorner).text = data.carbonCorner
            } else {
                findViewById<TextView>(R.id.tvSummaryCarbonCorner).visibility = View.GONE
            }

            // When carbonToTree is null, let is skipped and the run branch hides the carbon
            // question icon. Otherwise the icon is shown only when num is non-blank.
            data.carbonToTree?.let { t->
                findViewById<TextView>(R.id.tvSummaryCarbonEmotion).text = t.text
                if (t.num.isNotBlankText()) {
                    val loadStrategy = ImageRequestStrategy.Builder(t.iconUrl)
                        .withScale(Config.SCALE.FIT_CENTER)
                        .build()
                    ImageLoaderManager.loadImage(loadStrategy,
                        findViewById<ImageView>(R.id.ivSummaryCarbonEmotion))
                    findViewById<TextView>(R.id.tvSummaryCarbonEmotionLast).text = "×${t.num}"
                    findViewById<ImageView>(R.id.ivCarbonQuestion).show()
                    findViewById<ImageView>(R.id.ivCarbonQuestion).setOnClickListener {
                        applyDebounceClick {
                            // false marks the user side, so the tracking event carries
                            // dataIdentity 1.
                            showCarbonDescDialog(t.iconUrl, t.name, t.tips, false)
                        }
                    }
                } else {
                    findViewById<ImageView>(R.id.ivCarbonQuestion).hide()
                }
            } ?: run {
                findViewById<ImageView>(R.id.ivCarbonQuestion).hide()
            }
            if(data.carbonCard != null) {
                findViewById<ImageView>(R.id.ivSummaryCarbonBadge).visibility = View.VISIBLE
                ImageLoaderManager.loadImageFromUrl(data.carbonCard?.iconUrl,
                    findViewById<ImageView>(R.id.ivSummaryCarbonBadge))
            } else
                findViewById<ImageView>(R.id.ivSummaryCarbonBadge).visibility = View.GONE
        }
    }

    /**
     * Driver binding, the mirror of setUserData: it hides the user-only parts and the calorie card
     * and shows the money card. The credit group is decided at the end, and only when data is
     * non-null.
     */
    fun setDriverData(data: TravelDataDriverSummaryInfo?) {
        mDriverSummaryInfo = data
        findViewById<Group>(R.id.groupSummaryPartsUserOnly).visibility = GONE
        findViewById<FrameLayout>(R.id.cdMoney).visibility = VISIBLE
        findViewById<FrameLayout>(R.id.cdCalorie).visibility = GONE

        if (data == null) {
            setEmptyView()
        }
        else {
            findViewById<TextView>(R.id.tvSummaryIntro).text = data.driverSummaryTitle

            findViewById<TextView>(R.id.tvSummaryEmotion).text = data.driverMileageDesc

            if (data.mileageCornerData.isNotBlankText()) {
                findViewById<TextView>(R.id.tvHeaderCorner).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvHeaderCorner).text = data.mileageCornerData
            } else {
                findViewById<TextView>(R.id.tvHeaderCorner).visibility = View.INVISIBLE
            }

            findViewById<ProgressBar>(R.id.pbSummaryProgress).progress = 0
            findViewById<SeekBar>(R.id.pbSummarySeek).progress = 0
            data.driverTargetCompletePercent.toIntOrNull()?.let {
                makeProgress(it)
            }
            if (data.driverTargetIcon.isNotBlankText()) {
                ImageLoaderManager.loadImageFromUrl(data.driverTargetIcon,
                    findViewById<ImageView>(R.id.ivSummaryProgressBadge))
            }
            findViewById<TextView>(R.id.tvSummaryProgressBadgeDesc).text = data.driverTargetMileage
            findViewById<TextView>(R.id.tvSummaryProgressDesc).text = data.driverTargetText

            // The money emotion colour follows the same zero-text rule, using the money total's
            // existing text.
            if(findViewById<NoPaddingTextView>(R.id.tvSummaryMoneyTotal).text.toString() == "0")
                findViewById<TextView>(R.id.tvSummaryMoneyEmotion).setTextColor(Color.parseColor("#879099"))
            else
                findViewById<TextView>(R.id.tvSummaryMoneyEmotion).setTextColor(Color.parseColor("#242729"))

            if (data.driverMakeMoneyCorner.isNotBlankText()) {
                findViewById<TextView>(R.id.tvSummaryMoneyCorner).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvSummaryMoneyCorner).text = data.driverMakeMoneyCorner
            } else {
                findViewById<TextView>(R.id.tvSummaryMoneyCorner).visibility = View.GONE
            }

            // The money emotion line is visible only when driverMakeMoneyPercent is non-blank, and
            // it shows that text.
            if (data.driverMakeMoneyPercent.isNotBlankText()) {
                findViewById<TextView>(R.id.tvSummaryMoneyEmotion).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvSummaryMoneyEmotion).text = data.driverMakeMoneyPercent
            } else {
                findViewById<TextView>(R.id.tvSummaryMoneyEmotion).visibility = View.GONE
            }


            if(findViewById<NoPaddingTextView>(R.id.tvSummaryCarbonTotal).text.toString() == "0")
                findViewById<TextView>(R.id.tvSummaryCarbonEmotion).setTextColor(Color.parseColor("#879099"))
            else
                findViewById<TextView>(R.id.tvSummaryCarbonEmotion).setTextColor(Color.parseColor("#242729"))

            if (data.driverCarbonCorner.isNotBlankText()) {
                findViewById<TextView>(R.id.tvSummaryCarbonCorner).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvSummaryCarbonCorner).text = data.driverCarbonCorner
            } else {
                findViewById<TextView>(R.id.tvSummaryCarbonCorner).visibility = View.GONE
            }

            // Same carbon binding as for users, reading driverCarbonToTree. Its dialog is opened
            // with true, so tracking sends dataIdentity 0.
            data.driverCarbonToTree?.let { t->
                findViewById<TextView>(R.id.tvSummaryCarbonEmotion).text = t.text
                if (t.num.isNotBlankText()) {
                    val loadStrategy = ImageRequestStrategy.Builder(t.iconUrl)
                        .withScale(Config.SCALE.FIT_CENTER)
                        .build()
                    ImageLoaderManager.loadImage(loadStrategy,
                        findViewById<ImageView>(R.id.ivSummaryCarbonEmotion))
                    findViewById<TextView>(R.id.tvSummaryCarbonEmotionLast).text = "×${t.num}"
                    findViewById<ImageView>(R.id.ivCarbonQuestion).show()
                    findViewById<ImageView>(R.id.ivCarbonQuestion).setOnClickListener {
                        applyDebounceClick {
                            showCarbonDescDialog(t.iconUrl, t.name, t.tips, true)
                        }
                    }
                } else {
                    findViewById<ImageView>(R.id.ivCarbonQuestion).hide()
                }
            } ?: run {
                findViewById<ImageView>(R.id.ivCarbonQuestion).hide()
            }
            if(data.carbonCard != null) {
                findViewById<ImageView>(R.id.ivSummaryCarbonBadge).visibility = View.VISIBLE
                ImageLoaderManager.loadImageFromUrl(data.carbonCard?.iconUrl,
                    findViewById<ImageView>(R.id.ivSummaryCarbonBadge))
            } else
                findViewById<ImageView>(R.id.ivSummaryCarbonBadge).visibility = View.GONE

            // The credit score group appears only for a non-blank creditScore, which it displays.
            // Otherwise it stays hidden.
            if(data.creditScore.isNotBlankText()) {
                findViewById<Group>(R.id.groupCredit4Driver).show()
                findViewById<TextView>(R.id.tvCreditScore).text = data.creditScore
            } else
                findViewById<Group>(R.id.groupCredit4Driver).hide()
        }
    }
}
