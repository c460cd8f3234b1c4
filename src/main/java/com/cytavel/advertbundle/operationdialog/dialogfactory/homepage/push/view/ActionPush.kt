/*
 * Bottom-anchored popup that shows a home page push: an optional circular-cropped picture, a
 * title, a description and a jump indicator, all bound once in init from a Builder. show()
 * attaches it above the activity's decor view, plays a bouncing slide-in, posts an auto-dismiss
 * runnable after showTime and notifies the listener. dismiss() cancels that runnable, slides the
 * content down by its own height, and only then removes the window and reports realDismiss. The
 * Builder's view must be set before create(), since init and show() both skip their work without
 * it.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.homepage.push.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.hello.pet.R
import com.cytavel.imageloader.ImageRequestStrategy
import com.cytavel.imageloader.ImageStrategy
import com.cytavel.imageloader.constant.Config
import com.cytavel.imageloader.loadImageWithRequest
import com.cytavel.publicbundle.utils.DeviceUtil
import com.cytavel.support.kotlin.extensions.setVisible

/**
 * 首页推送View
 */
class ActionPush(var builder: Builder) : PopupWindow() {

    private var statusBarHeight = 0
    /**
     * Auto-dismiss task; show() posts it on the content view and dismiss() removes it so it cannot
     * fire a second time.
     */
    private var runnable: Runnable

    init {
        builder.view?.let {
            contentView = it
            it.findViewById<ImageView>(R.id.pop_image).apply {
                builder.activityPic.let { imagePic ->
                    setVisible(!imagePic.isNullOrEmpty())
                    val photoOptions = ImageStrategy.Builder()
                        .withScale(Config.SCALE.CIRCLE_CORP)
                        .build()
                    loadImageWithRequest(ImageRequestStrategy.Builder2(imagePic, photoOptions).build())
                }
            }

            it.findViewById<TextView>(R.id.pop_title).apply {
                text = builder.mainTitle
            }

            it.findViewById<TextView>(R.id.pop_desc).apply {
                text = builder.subTitle
            }

            it.findViewById<ImageView>(R.id.pop_check).apply {
                setVisible(builder.canJump)
            }
        }
        runnable = Runnable { dismiss() }
        width = LinearLayout.LayoutParams.MATCH_PARENT
        height = LinearLayout.LayoutParams.WRAP_CONTENT
        // Neither focusable nor outside-touchable, so the back key and taps elsewhere do not close
        // it; only the timer or an explicit dismiss() does.
        isFocusable = false
        isOutsideTouchable = false
        val resourceId = builder.context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = builder.context.resources.getDimensionPixelSize(resourceId)
        }
    }

    /**
     * View fields are bound in init, so set them before create(); showTime and the listener are
     * read later, in show() and dismiss().
     */
    class Builder(var context: Context) {
        var showTime = 5000L
        var mainTitle: String? = null
        var subTitle: String? = null
        var activityPic: String? = null
        var pushChanged: PushChangedListener? = null
        var view: View? = null
        var canJump: Boolean = false

        fun setShowtime(millis: Long): Builder {
            showTime = millis
            return this
        }

        fun setActivityPic(picUrl: String?): Builder {
            activityPic = picUrl
            return this
        }

        fun setView(view: View): Builder {
            this.view = view
            return this
        }

        fun setPushChangedListener(listener: PushChangedListener?): Builder {
            pushChanged = listener
            return this
        }

        fun setCanJump(canJump: Boolean): Builder {
            this.canJump = canJump
            return this
        }

        fun setMainTitle(mainTitle: String?): Builder {
            this.mainTitle = mainTitle
            return this
        }

        fun setSubTitle(subTitle: String?): Builder {
            this.subTitle = subTitle
            return this
        }

        fun create(): ActionPush {
            return ActionPush(this)
        }
    }

    /**
     * Lets the animation listener reach PopupWindow.dismiss(), since super inside the anonymous
     * adapter would refer to the adapter's own superclass.
     */
    private fun superDismiss() {
        super.dismiss()
    }

    override fun dismiss() {
        builder.view?.removeCallbacks(runnable)
        val animate = contentView.animate().translationY(contentView.height.toFloat())
        animate.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                val context = builder.context
                if (context is Activity) {
                    // With a finishing or destroyed activity the window is left as it is and
                    // realDismiss is not sent.
                    if (context.isDestroyed || context.isFinishing) {
                        return
                    }
                }
                superDismiss()
                builder.pushChanged?.realDismiss()
            }
        })
        animate.setDuration(500)
        animate.start()
    }

    /**
     * A non-Activity context fails the cast and the exception is only printed, so nothing is
     * shown.
     */
    fun show() {
        try {
            val contentView = builder.view ?: return
            val window = (builder.context as Activity).window
            val decorView = window?.decorView ?: return
            showAtLocation(decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, DeviceUtil.dpToPx(builder.context, 50f))
            this.contentView.run {
                val animation = AnimationUtils.loadAnimation(builder.context, R.anim.ad_push_top_in)
                animation.interpolator = PushPopInterpolator()
                setAnimation(animation)
            }
            // With the default 5000 ms, the slide-out starts at 5 s and the window closes about
            // 500 ms later.
            contentView.postDelayed(runnable, builder.showTime)
            builder.pushChanged?.realShow()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
