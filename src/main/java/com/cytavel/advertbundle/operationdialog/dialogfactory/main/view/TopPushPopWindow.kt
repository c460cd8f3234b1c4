/*
 * Shows a non-focusable banner popup at the top of an activity, just below the status bar, filled
 * from a HomePushInfo. Calling setPushInfo with non-null info binds the image, titles and check
 * view, then shows the window. A runnable posted on the root layout dismisses it after five
 * seconds. Tapping the layout passes the info to the listener when a jump URL exists, then
 * dismisses. dismiss cancels the pending runnable and clears the layout reference, so later
 * setPushInfo calls no longer show the window.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.main.view

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.hello.pet.R
import com.cytavel.advertbundle.operationdialog.dialogfactory.main.model.entity.HomePushInfo
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener
import com.cytavel.imageloader.ImageStrategy
import com.cytavel.imageloader.constant.Config
import com.cytavel.imageloader.loadImageUrlWithStrategy
import com.cytavel.support.kotlin.extensions.showVisible

class TopPushPopWindow(var context: Context) : PopupWindow() {
    /**
     * Inflated with no parent, so the popup's size comes only from the width and height set in
     * setPopup.
     */
    private val myMenuView: View =
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.ad_pop_top_push,
            null
        )

    private var popupLL: LinearLayout? = null

    private var popImageView: ImageView? = null

    private var popTitleView: TextView? = null

    private var popDescView: TextView? = null

    private var popCheckView: ImageView? = null

    /**
     * Y offset in pixels for showAtLocation. It stays 0 when the platform dimen is missing.
     */
    private var statusBarHeight: Int = 0

    /**
     * Kept so that dismiss can remove this same instance from the layout's message queue.
     */
    private var mRunnable: Runnable? = null

    /**
     * The click handler dereferences this with !!, so a click assumes setPushInfo has already
     * stored it.
     */
    private var homePushInfo: HomePushInfo? = null


    private var onPopWindowClickListener: OnPopWindowClickListener? = null

    init {
        // myMenuView is initialised above this block, so it is already inflated when these calls
        // run.
        initWidget()
        setPopup()
    }

    fun setOnPopWindowClickListener(onPopWindowClickListener: OnPopWindowClickListener) {
        this.onPopWindowClickListener = onPopWindowClickListener
    }

    private fun initWidget() {
        popupLL = myMenuView.findViewById<View>(R.id.pop_layout) as LinearLayout
        popImageView = myMenuView.findViewById(R.id.pop_image)
        popTitleView = myMenuView.findViewById(R.id.pop_title)
        popDescView = myMenuView.findViewById(R.id.pop_desc)
        popCheckView = myMenuView.findViewById(R.id.pop_check)

        // NoDoubleClickListener filters repeated taps. A tap with no jump URL or no listener still
        // dismisses the popup.
        popupLL!!.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                if (!homePushInfo!!.jumpUrl.isNullOrEmpty()
                    && onPopWindowClickListener != null
                ) {
                    onPopWindowClickListener!!.onClickListener(homePushInfo!!)
                }
                dismiss()
            }
        })
    }


    /**
     * 设置窗体的布局
     */
    private fun setPopup() {
        this.contentView = myMenuView
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // With both flags false, touches outside the banner still reach the activity beneath it.
        this.isFocusable = false
        this.isOutsideTouchable = false
        this.animationStyle = R.style.ad_push_pop_window
    }

    /**
     * 窗体显示
     */
    private fun showPopupWindow() {
        // Reset on each show so that a failed lookup gives offset 0 rather than an old value.
        statusBarHeight = 0
        var resource = context.resources
        val resourceId = resource.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            // 根据资源ID获取响应的尺寸值
            statusBarHeight = resource.getDimensionPixelSize(resourceId)
        }
        mRunnable = Runnable {
            try {
                if (isShowing) {
                    dismiss()
                }
            } catch (e: Exception) {
                // Any exception from dismiss is caught here and not rethrown.
                e.fillInStackTrace()
            }
        }
        // dismiss sets popupLL to null, so a window that has been dismissed once is never shown
        // again.
        if (popupLL != null) {
            // The cast requires the context to be an Activity.
            this.showAtLocation(
                (context as Activity).window.decorView,
                Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, statusBarHeight
            )
            // For example, a popup shown at t=0 hides at t=5s unless it is tapped first.
            popupLL!!.postDelayed(mRunnable, 5000)
        }

    }

    fun destroy() {
        dismiss()
    }

    override fun dismiss() {
        if (popupLL != null) {
            // Removing the callback before clearing the reference stops the queued task from
            // firing after a manual dismiss.
            popupLL!!.removeCallbacks(mRunnable)
            this.popupLL = null
        }
        super.dismiss()
    }

    fun setPushInfo(pushInfo: HomePushInfo?) {
        // Null input binds nothing and does not show the window.
        if (pushInfo == null) {
            return
        }
        homePushInfo = pushInfo
        var image: String? = pushInfo.activityPic
        popImageView?.let {
            // The view is hidden for a null or empty URL, but the load call still runs.
            it.showVisible(image != null && image.isNotEmpty())
            it.loadImageUrlWithStrategy(
                image, ImageStrategy.Builder().withScale(Config.SCALE.FIT_CENTER).build()
            )
        }
        popTitleView?.let {
            it.text = homePushInfo!!.mainTitle
        }

        popDescView?.let {
            it.text = homePushInfo!!.subTitle
        }
        popCheckView?.let {
            val jumpUrl = pushInfo.jumpUrl
            it.showVisible(jumpUrl != null && jumpUrl.isNotEmpty())
        }
        showPopupWindow()
    }

    interface OnPopWindowClickListener {
        fun onClickListener(pushInfo: HomePushInfo)
    }
}
