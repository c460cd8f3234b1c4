/*
 * Drives the splash advert. showAd copies the ad's fields into presenter state, then either shows
 * a cached media file or leaves for the main screen. A file is shown only if it exists in the
 * external DCIM files directory and the per-ad daily limit allows it, and each showing is recorded
 * and logged. Still images end through a countdown timer, while GIF and video rely on the View. A
 * permitted click cancels the countdown, opens the redirect page and finishes the splash one tick
 * later, and lifecycle callbacks forward to the View while keeping the video position.
 */
package com.cytavel.advertbundle.splash.presenter

import android.content.Context
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import com.hello.pet.R
import com.cytavel.advertbundle.Advert
import com.cytavel.advertbundle.splash.model.entity.AdInfo
import com.cytavel.advertbundle.utils.AdUbtUtils
import com.cytavel.advertbundle.utils.AdvertH5Helper
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.publicbundle.utils.FileUtils
import com.cytavel.publicbundle.utils.TipUtils
import org.apache.commons.io.FilenameUtils
import java.io.File
import kotlin.math.roundToInt

class SplashAdvertPresenterImpl(context: Context, val view: SplashAdvertPresenter.View) : AbstractPresenter(context, view), SplashAdvertPresenter {
    companion object {
        const val SPLASH_AD_NAME = "开屏广告"
    }

    private var countDownTimer: CountDownTimer? = null
    private var clicked = false
    /**
     * Video position read in onPause and passed back in onResume; used only when mediaType is 2.
     */
    private var savedPosition = 0
    private var canClick = false
    /**
     * Stays -1 until showAd copies it; 0, 1 and 2 pick image, GIF and video in showCachedAd, and
     * any other value shows no media but still calls showAdContent.
     */
    private var mediaType = -1
    /**
     * In milliseconds: both the countdown tick and the delay between a click and finishing the
     * splash.
     */
    private val tickInterval = 1000L

    private var redirectUrl: String? = null
    private var contentId: String? = null
    private var contentName: String? = null

    /**
     * A null info or a null contentId ends the splash at once; otherwise the copied fields stay
     * available to onAdClick and the lifecycle methods.
     */
    override fun showAd(info: AdInfo?) {
        info?.apply {
            this@SplashAdvertPresenterImpl.canClick = this.canClick
            this@SplashAdvertPresenterImpl.mediaType = this.mediaType
            this@SplashAdvertPresenterImpl.contentId = this.contentId
            this@SplashAdvertPresenterImpl.contentName = this.contentName
            this@SplashAdvertPresenterImpl.redirectUrl = this.redirectUrl

            this@SplashAdvertPresenterImpl.contentId?.let {
                showCachedAd(it, this.dailyShowTime, this.showTime)
                // Returns from showAd so jumpToMain below is skipped once an ad has been handed
                // over.
                return
            }
        }

        jumpToMain()
    }

    /**
     * Returns the first ad whose [startTime, endTime) window contains the current time, or null
     * for a null list or no match.
     */
    private fun findCurrentAd(list: ArrayList<AdInfo>?): AdInfo? {
        list?.forEach {
            val currentTime = System.currentTimeMillis()
            if (currentTime >= it.startTime && currentTime < it.endTime) {
                return it
            }
        }
        return null
    }

    private fun showCachedAd(contentId: String, dailyShowTime: Int, showTime: Int) {
        val sdCardPath = FileUtils.getExternalFilesPath(context, Environment.DIRECTORY_DCIM)
        // getName keeps only the last path segment of contentId, so "a/b/c.mp4" looks for "c.mp4"
        // in that directory.
        val adFile = if (sdCardPath == null) null else File(sdCardPath, FilenameUtils.getName(contentId))
        // The tip keys include contentId, so each ad gets its own daily limit; with no directory
        // the check is skipped and canShow is false.
        val canShow = adFile != null && TipUtils.canShowTipByDay(context, "last_freedeposit_ridecard_count" + contentId, "last_freedeposit_ridecard_time" + contentId, dailyShowTime)
        if (adFile?.exists() == true && canShow) {
            when (mediaType) {
                0 -> {
                    view.showImage(adFile)
                    // Only still images get a countdown here.
                    startCountdown(showTime)
                }
                1 -> view.showGIF(adFile)
                2 -> view.showVideo(adFile)
            }
            view.showAdContent()

            AdUbtUtils.pageView("营销", SPLASH_AD_NAME, hashMapOf(
                    "flagType" to contentId,
                    "flagValue" to (contentName ?: "")
            ))

            // Recorded after the ad is shown, so this showing counts toward the daily limit.
            TipUtils.recordTip(context, "last_freedeposit_ridecard_count" + contentId, "last_freedeposit_ridecard_time" + contentId)
        } else {
            jumpToMain()
        }
    }

    private fun startCountdown(showTime: Int) {
        // An existing timer is reused; cancelCountdown nulls it so a later call builds one with
        // the new duration.
        if (countDownTimer == null) {
            // showTime is in seconds: 3 becomes 3000 ms, ticking every 1000 ms.
            countDownTimer = object : CountDownTimer((showTime * 1000).toLong(), tickInterval) {
                override fun onTick(millisUntilFinished: Long) {
                    // Rounds to whole seconds: 2990 ms left gives 2.99, shown as 3.
                    view.showCountdown(String.format(getString(R.string.ad_skip_to_time),
                            ((millisUntilFinished / 1000F).roundToInt())))
                }

                override fun onFinish() {
                    jumpToMain()
                }
            }
        }

        countDownTimer?.start()
    }


    private fun cancelCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onAdClick() {
        if (canClick) {
            clicked = true
            cancelCountdown()

            Advert.jumpWeb(context, false, WebStarter.create(context)
                    .setUrl(AdvertH5Helper.appendAccessOrigin(redirectUrl, "app_kp01"))
                    .setChannel("kpgg"))

            AdUbtUtils.clickButton("营销", SPLASH_AD_NAME, "kp01", hashMapOf(
                    "contentId" to (contentId ?: ""),
                    "contentName" to (contentName ?: ""),
                    "resourceId" to "kp01",
                    "resourceType" to "2"
            ))

            // Handler() binds to the calling thread's Looper; the splash finishes 1000 ms after
            // the click.
            Handler().postDelayed({ jumpToMain() }, tickInterval)
        }
    }

    /**
     * Can be reached from the countdown end, the delayed click and the View, so cancelCountdown
     * must tolerate an already cleared timer.
     */
    override fun jumpToMain() {
        view.finishSplash()
        cancelCountdown()
    }

    override fun onDestroy() {
        cancelCountdown()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        view.resume()

        // Only video resumes from the saved position.
        if (mediaType == 2) {
            view.startWithCurrentPosition(savedPosition)
        }
    }

    override fun onPause() {
        super.onPause()
        view.pause()

        if (mediaType == 2) {
            savedPosition = view.getCurrentPosition()
        }
    }

    override fun onStop() {
        super.onStop()
        view.stop()
    }
}
