/*
 * Shows a splash advert over a host activity and tells that activity when to move on. loadAdvert
 * inflates the splash layout into the given container and wires a skip button and an event
 * listener. It then loads a cached advert; the button, countdown label and tint are filled in as
 * the listener's callbacks arrive. Skip, click, dismissal, load failure and the strategy check all
 * end in destroyViews, which tears down the splash view and calls the host's onFinish. The host
 * and splash view are held in weak references kept in this singleton between calls.
 */
package com.cytavel.advertbundle.splash

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieOnCompositionLoadedListener
import com.hello.pet.R
import com.cytavel.ads.HBMobileAds
import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.ext.OnLazyClickListener
import com.cytavel.ads.ext.click
import com.cytavel.ads.ext.logd
import com.cytavel.ads.ext.visible
import com.cytavel.bundlelibrary.util.spannablestring.SpannableStringUtil
import com.cytavel.ads.widget.SafeLottieAnimationView
import com.cytavel.ads.widget.splash.HBSplashAdView
import com.cytavel.atlas.utils.DoubleTapCheck
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.imageloader.ImageLoaderManager
import com.cytavel.imageloader.ImageRequestStrategy
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

object AdvertPage {

    // Converts an "rgba(r, g, b, a)" string into a color int, falling back to opaque white.
    private fun parseRgbaColor(rgba: String?): Int {
        // Strips spaces, "rgba(" and ")", splits on commas and builds "#AARRGGBB" with alpha
        // first, as Color.parseColor expects. For "rgba(255, 0, 0, 0.5)": alpha 0.5*255=127.5
        // truncates to 127, giving "7f", then "ff", "00", "00", so hex becomes "#7fff0000". Fewer
        // than four parts or a non-integer channel throws, is swallowed, and leaves hex empty.
        fun parseRgba(rgba: String?): Int {
            var hex = ""
            try {
                if (rgba != null) {
                    (rgba.replace(" ", "").run {
                        replace("rgba(", "")
                    }.run {
                        replace(")", "")
                    }).split(",").run {
                        var color = "#"
                        color += Integer.toHexString(
                            this[3].toFloat().times(255).toInt()
                        ).run {
                            // Pads one-digit hex to two, e.g. 0 gives "0" and then "00", so each
                            // channel keeps exactly two characters.
                            if (length < 2) {
                                "0$this"
                            } else {
                                this
                            }
                        }
                        color += Integer.toHexString(this[0].toInt()).run {
                            if (length < 2) {
                                "0$this"
                            } else {
                                this
                            }
                        }
                        color += Integer.toHexString(this[1].toInt()).run {
                            if (length < 2) {
                                "0$this"
                            } else {
                                this
                            }
                        }
                        color += Integer.toHexString(this[2].toInt()).run {
                            if (length < 2) {
                                "0$this"
                            } else {
                                this
                            }
                        }
                        hex = color
                    }
                }
            } catch (e: Exception) {
            }

            // An empty or malformed hex makes parseColor throw, which lands on the opaque white
            // fallback.
            return try {
                Color.parseColor(hex)
            } catch (e: Exception) {
                Color.parseColor("#FFFFFFFF")
            }
        }

        return parseRgba(rgba)
    }

    /**
     * Single ad unit id shared by hasAdvert, startWorker and the splash view set up in loadAdvert.
     */
    private const val adUnitId = "d17fd3f0f39d403ca2cada1b8b625a07"
    /**
     * Held weakly so this singleton does not keep the activity or its views alive after they are
     * gone.
     */
    private var callbackRef: WeakReference<AdvertFinishCallBack>? = null
    private var splashViewRef: WeakReference<HBSplashAdView>? = null

    @JvmStatic
    fun hasAdvert(): Boolean = HBSplashAdView.hasAdvert(adUnitId)

    @JvmStatic
    fun startWorker() {
        HBSplashAdView.startWorker(adUnitId)
    }

    /**
     * Destroys the splash view before telling the host to finish; if either reference is unset or
     * cleared, that step is skipped.
     */
    private fun destroyViews() {
        splashViewRef?.get()?.onDestroy()
        callbackRef?.get()?.onFinish()
    }

    /**
     * The activity must implement AdvertFinishCallBack; the cast below fails otherwise and is
     * rethrown with a clearer message.
     */
    fun loadAdvert(activity: AppCompatActivity, viewGroup: ViewGroup) {
        try {
            // Set first so that even the early strategy exit below can call the host's onFinish.
            callbackRef = WeakReference(activity as AdvertFinishCallBack)
            // The exposure event is sent only when a scheme URL is present, before any advert is
            // shown.
            if (HBMobileAds.schemeUrl.isNotBlank()) {
                ExposeEvent("market", "component_default_page", "market_splash", "market_splash", 1).apply {
                    putBusinessInfo("schema_url", HBMobileAds.schemeUrl)
                    HiUBT.getInstance().trackEvent(this)
                }
            }

            // With strategy 101 no advert is shown and the host is told to finish at once.
            if (HBMobileAds.strategy == 101) {
                destroyViews()
                return
            }
            val root = LayoutInflater.from(activity).inflate(R.layout.ad_fragment_splash_advert, null)
            // Swallows clicks so they do not reach the views below the splash
            root.setOnClickListener(object : View.OnClickListener {
                private val doubleTapCheck = DoubleTapCheck()

                override fun onClick(view: View) {
                    if (!doubleTapCheck.checkNotDoubleTap()) {
                        return
                    }
                }
            })
            viewGroup.addView(root)
            // Every later callback reaches the splash view through this reference, so it must be
            // set before the listener is attached.
            splashViewRef = WeakReference(root.findViewById(R.id.splashView))
            val realSplashView = splashViewRef?.get()
            val skipView = root.findViewById<TextView>(R.id.tvSkip)
            // Skipping closes the splash first, then sends a tracking event only if a creative was
            // loaded. The page id falls back to "app_home_new" when the tracker has none.
            skipView.click {
                destroyViews()
                val adCreativeBean = realSplashView!!.creativeBean ?: return@click
                val pageId = adCreativeBean.tracker?.pageId ?: "app_home_new"
                ClickButtonEvent("market", pageId, "abMaster_screenOpening_skip").apply {
                    putBusinessInfo("countdown", splashViewRef?.get()?.countDown.toString())
                    putBusinessInfo("module_id", adCreativeBean.tracker?.moduleId)
                    putBusinessInfo("elem_id", adCreativeBean.tracker?.elem_id)
                    putBusinessInfo("create_id", adCreativeBean.tracker?.create_id)
                    putBusinessInfo("material_id", adCreativeBean.tracker?.material_id)
                    putBusinessInfo("ai_sentence", adCreativeBean.tracker?.ai_sentence)
                    putBusinessInfo("task_name", adCreativeBean.tracker?.task_name)
                    putBusinessInfo("task_id", adCreativeBean.tracker?.task_id)
                    putBusinessInfo("child_task_name", adCreativeBean.tracker?.child_task_name)
                    putBusinessInfo("child_task_id", adCreativeBean.tracker?.child_task_id)
                    HiUBT.getInstance().trackEvent(this)
                }
            }
            // The unit id and listener are set before loadCacheAd so that no callback is missed.
            realSplashView?.setAdUnitId(adUnitId)
            realSplashView?.setOnAdEventListener(object : HBSplashAdView.OnAdSplashEventListener() {
                override fun onAdClicked(view: View, position: Int, creative: HBAdCreativeBean) {
                    // Waits 500 ms before teardown so the click can be handled before the view
                    // goes away.
                    view.postDelayed({
                        destroyViews()
                    }, 500)
                    logd("开屏广告被点击！！")
                }

                override fun onAdTick(countDown: Long) {

                    // Builds the label as the skip text, a space, then the whole seconds left. For
                    // example, 2600 ms rounds to "3" and 2400 ms to "2".
                    val builder = SpannableStringUtil.getBuilder(activity.getString(R.string.ad_skip) + " ").create()
                    val timeStr = (countDown / 1000f).roundToInt().toString()
                    // The span covers the whole number, since start is length minus its own
                    // length, i.e. 0, and only colours it.
                    val size = SpannableString(timeStr).apply {
                        setSpan(
                            TextAppearanceSpan(
                                null,
                                Typeface.NORMAL,
                                -1,
                                ColorStateList.valueOf(Color.parseColor("#FF0088FF")),
                                null
                            ),
                            length - timeStr.length,
                            length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    builder.append(size)
                    // Posted so the text is set through the view's message queue.
                    skipView.post {
                        skipView.text = builder
                    }
                    logd("开屏广告倒计时----$countDown")
                }

                override fun onAdDismissed() {
                    destroyViews()
                    logd("开屏广告倒计时结束！！")
                }

                override fun onAdLoaded() {
                    HBMobileAds.setShownMutual(true)
                    logd("开屏广告加载成功！！")
                    // The skip button becomes visible only once an advert has loaded.
                    skipView.visible()
                    if (realSplashView == null) {
                        return
                    }
                    // Without a creative or an open-screen config the call returns early, so the
                    // button area is left unconfigured.
                    val bean = realSplashView.creativeBean ?: return
                    val config = bean.ext?.openScreenConfig ?: return

                    val btnFl = root.findViewById<FrameLayout>(R.id.btnFl)
                    val btnContentLl = root.findViewById<LinearLayout>(R.id.btnContentLl)
                    val btnContentTv = root.findViewById<TextView>(R.id.btnContentTv)
                    val lottie = root.findViewById<SafeLottieAnimationView>(R.id.backLottieView)
                    val backIv = root.findViewById<ImageView>(R.id.backIv)
                    val arrowIv = root.findViewById<ImageView>(R.id.arrowIv)

                    btnContentTv.includeFontPadding = false

                    config.buttonText?.let {
                        btnContentTv.text = it
                    }

                    if (config.buttonImageUrl != null) {
                        // Type 2 plays the button background as a looping Lottie animation from
                        // the URL; any other type loads it as a static image.
                        if (config.buttonImageType == 2) {
                            lottie.visibility = View.VISIBLE
                            lottie.setAnimationFromUrl(config.buttonImageUrl)
                            lottie.repeatCount = LottieDrawable.INFINITE
                            lottie.playAnimation()
                            lottie.addLottieOnCompositionLoadedListener(object : LottieOnCompositionLoadedListener {
                                override fun onCompositionLoaded(composition: LottieComposition?) {
                                    // With configType 1 the text row is shown only after the
                                    // background has loaded, so it never appears over an empty
                                    // button.
                                    if (config.configType == 1){
                                        btnContentLl.post {
                                            btnContentLl.visibility = View.VISIBLE
                                        }
                                    }
                                }
                            })
                        } else {
                            backIv.visibility = View.VISIBLE
                            // The first callback is empty; only the second one shows the text row,
                            // and only when configType is 1.
                            ImageLoaderManager.loadImageWithCallbacks(
                                ImageRequestStrategy.fromUrl(
                                    config.buttonImageUrl
                                ), backIv, {

                                }, {
                                    if (config.configType == 1){
                                        btnContentLl.post {
                                            btnContentLl.visibility = View.VISIBLE
                                        }
                                    }
                                }
                            )
                        }

                    }

                    btnFl.setOnClickListener(object : OnLazyClickListener {
                        override fun onLazyClick(view: View) {
                            // Clicks do nothing without a link. Otherwise the timer is removed, so
                            // the countdown cannot dismiss the splash, before the click is passed
                            // to the splash view.
                            if (!bean.link.isNullOrBlank()) {
                                splashViewRef!!.get()?.removeTimer()
                                splashViewRef!!.get()?.onAdClicked(view)
                            }
                        }
                    })

                    // The same parsed colour tints the text and the arrow; SRC_IN keeps the
                    // arrow's shape and replaces its colours.
                    if (config.buttonTintColor != null) {
                        btnContentTv.setTextColor(parseRgbaColor(config.buttonTintColor))
                        arrowIv.setColorFilter(
                            parseRgbaColor(config.buttonTintColor),
                            PorterDuff.Mode.SRC_IN
                        )
                    }
                }

                // A failed load closes the splash at once so the host is not left waiting.
                override fun onAdFailedToLoad(errorCode: Int, message: String?) {
                    logd("errorCode:$errorCode---message:$message")
                    destroyViews()
                }
            })
            realSplashView?.loadCacheAd()
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement AdvertFinishCallBack")
        }
    }


}
