/*
 * Renders a cached splash advert as a still image, a one-shot GIF or a video, and reports taps and
 * the end of playback to a LoadSplashListener. Taps on the image or video area go to onClick with
 * double-click protection. GIF end, video completion, video error and any GIF load failure all go
 * to onFinish. A sound button switches the video between muted and full volume. pause and resume
 * stop and restart the GIF, the video and image requests.
 */
package com.cytavel.advertbundle.splash.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glideMock.load.resource.gif.GifDrawable
import com.hello.pet.R
import com.cytavel.advertbundle.utils.imageloader.ImageLoaderUtils
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener
import com.cytavel.imageloader.ImageLoaderManager
import com.cytavel.imageloader.ImageStrategy
import com.cytavel.imageloader.RxUtils
import com.cytavel.publicbundle.utils.DeviceUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.ad_view_splash.view.*
import java.io.File

class AdSplashView : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)
    /**
     * Every call goes through ?., so events arriving after destroy clears it are dropped.
     */
    internal var listener: LoadSplashListener? = null
    /**
     * True means muted, matching FullScreenView, which mutes the player once it is prepared; the
     * sound button flips it.
     */
    internal var slience = true
    private var startPlayTime: Long = 0
    private var playProgress: Long = 0
    private var duration: Long = 0
    private var drawable: GifDrawable? = null
    /**
     * Kept in a field so removeCallbacks in pause removes the same instance that was posted.
     */
    private val finishRunnable = Runnable { listener?.onFinish() }
    /**
     * Sets logoLayout to screen width by screen height minus 1.5× width before the measure pass:
     * on a 1080×2340 screen that is 2340 − 1620 = 720 px.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val point = DeviceUtil.getDeviceSize(context)
        val layoutParams = logoLayout.layoutParams
        layoutParams.width = point.x
        layoutParams.height = point.y - 3 * point.x / 2
        logoLayout.layoutParams = layoutParams
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun pause() {
        adVideoView.onPauseVideo()
        // Stops the GIF only if it is running; resume starts any loaded GIF again.
        if (drawable != null && drawable!!.isRunning) {
            drawable!!.stop()
        }
        playProgress = System.currentTimeMillis() - startPlayTime
        // The handler is null while the view is detached, hence the safe call.
        adImageView.handler?.removeCallbacks(finishRunnable)
        ImageLoaderManager.pauseRequests(context)
    }

    fun resume() {
        if (drawable != null) {
            drawable!!.start()
        }

        if (duration > 0 && playProgress > 0) {
            adImageView.handler?.postDelayed(finishRunnable, duration - playProgress)
        }

        ImageLoaderManager.resumeRequests(context)
    }

    /**
     * Playback position in milliseconds, as VideoView reports it.
     */
    fun getCurrentPosition(): Int = adVideoView.currentPosition

    fun showImage(file: File) {
        ImageLoaderUtils.loadFileImage(context, file, adImageView)

    }

    fun showGIF(file: File) {
        try {
            // Loop count 1 is set on the request and again on the decoded drawable so the GIF
            // plays once and then fires onAnimationEnd.
            val request = ImageStrategy.Builder()
                    .withLoopCount(1)
                    .toRequest(file.toString())
            RxUtils.gifObservable(request, context)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ drawable: GifDrawable? ->
                        if (drawable != null) {
                            this.drawable = drawable
                            this.drawable!!.setLoopCount(1)
                            adImageView.setImageDrawable(this.drawable)
                            this.drawable!!.start()
                            adImageView.animate()

                            // After the single loop ends, the splash finishes.
                            this.drawable!!.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                                override fun onAnimationEnd(drawable: Drawable?) {
                                    super.onAnimationEnd(drawable)
                                    listener?.onFinish()
                                }
                            })
                        } else {
                            // A null drawable, an error in the stream or an exception while
                            // building the request all end the splash, so a bad GIF cannot leave
                            // it stuck.
                            listener?.onFinish()
                        }
                    }, { listener?.onFinish() })
        } catch (e: Exception) {
            listener?.onFinish()
        }
    }

    fun showVideo(file: File) {
        // The image view stays visible over the video until the first frame renders and onPrepared
        // hides it.
        videoLayout.visibility = View.VISIBLE

        adVideoView.initVideo(Uri.fromFile(file))
    }

    fun startWithCurrentPosition(currentPosition: Int) {
        // A position of 0 skips the seek and plays from wherever the player stands.
        adVideoView.playVideoStart(currentPosition)
    }

    fun stop() {
        adVideoView.onStopVideo()
    }

    fun destroy() {
        // Only drops the listener; the video and GIF are not stopped here.
        listener = null
    }

    fun setLoadSplashListener(loadSplashListener: LoadSplashListener) {
        this.listener = loadSplashListener
    }

    /**
     * The other two constructors delegate here; the layout is inflated first so the synthetic view
     * references resolve in the setup below.
     */
    @JvmOverloads
    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(context, attr, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.ad_view_splash, this)

        adVideoView.setVideoListener(object : FullScreenView.VideoListener {
            override fun onPrepared() {
                // FullScreenView calls this on the first rendered frame, so the image hides only
                // once video is actually visible.
                adImageView.visibility = View.GONE
            }

            override fun onCompletion() {
                listener?.onFinish()
            }

            override fun onError() {
                listener?.onFinish()
            }
        })

        adImageView.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                listener?.onClick()
            }
        })

        videoLayout.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                listener?.onClick()
            }
        })

        imgSoundSw.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // When muted, shows the open icon and unmutes; otherwise mutes. The flag then
                // flips to match.
                if (slience) {
                    imgSoundSw.setImageResource(R.drawable.ad_splash_icon_sound_open)
                    adVideoView.silentSwitchOff()
                } else {
                    imgSoundSw.setImageResource(R.drawable.ad_splash_icon_sound_close)
                    adVideoView.silentSwitchOn()
                }
                slience = !slience
            }
        })
    }
}
