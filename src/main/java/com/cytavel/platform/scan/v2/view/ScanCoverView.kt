/*
 * Scanner overlay that inflates its layout into itself and toggles a close/cancel pair, a
 * flashlight button, a manual code entry button and a top-right container. Each button's listener
 * forwards the tap to viewClickCallback through ViewClickCallBack. Outside callers show or hide
 * the flashlight and code entry buttons together, and showLightStyle swaps the light icon,
 * background and label between on and off. Callers may fill the top-right slot by passing a view,
 * or take its FrameLayout directly.
 */
package com.cytavel.platform.scan.v2.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.hello.pet.R
import com.cytavel.support.kotlin.extensions.getResString
import kotlinx.android.synthetic.main.scan_cover_view.view.*

class ScanCoverView : RelativeLayout {

    // Read at each click rather than captured, so it can be set or replaced after the listeners
    // are attached; while null, taps do nothing.
    var viewClickCallback: ViewClickCallBack? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.scan_cover_view, this)
        showCloseStyle(false)
    }

    private fun showLightButton(show: Boolean) {
        if (show) {
            openLightLL.visibility = View.VISIBLE
            openLightLL.setOnClickListener {
                viewClickCallback?.onClickLight()
            }
        } else {
            openLightLL.visibility = View.GONE
        }
    }

    fun getTopRightRoot(): FrameLayout {
        return topRightView
    }

    // true shows cancel in place of close; INVISIBLE rather than GONE keeps both icons' space, so
    // the header does not shift. A cancel tap first restores the close style, then notifies the
    // callback.
    fun showCloseStyle(multiCode: Boolean) {
        if (multiCode) {
            closeIv.visibility = View.INVISIBLE
            cancelTv.visibility = View.VISIBLE
            cancelTv.setOnClickListener {
                showCloseStyle(false)
                viewClickCallback?.onClickCancel()
            }
        } else {
            closeIv.visibility = View.VISIBLE
            closeIv.setOnClickListener {
                viewClickCallback?.onClickClose()
            }
            cancelTv.visibility = View.INVISIBLE
        }
    }

    fun showInputCode(show: Boolean) {
        if (show) {
            inputCodeLL.visibility = View.VISIBLE
            inputCodeLL.setOnClickListener {
                viewClickCallback?.onClickInputCode()
            }
        } else {
            inputCodeLL.visibility = View.GONE
        }
    }

    fun showInputCodeAndOpenLight(show: Boolean){
        showLightButton(show)
       showInputCode(show)
    }

    fun showLightStyle(on: Boolean) {
        // Forces the light button visible but attaches no listener; taps reach onClickLight only
        // if showLightButton(true) ran earlier, through showInputCodeAndOpenLight.
        if (openLightLL.visibility != View.VISIBLE) {
            openLightLL.visibility = View.VISIBLE
        }
        if (on) {
            openLightIv.setBackgroundResource(R.drawable.scan_shape_circle_button_ccffffff_bg)
            openLightIv.setImageResource(R.drawable.scan_light_on)
            openLightTv.text = getResString(R.string.scan_close_light)
        } else {
            openLightIv.setBackgroundResource(R.drawable.scan_shape_circle_button_bg)
            openLightIv.setImageResource(R.drawable.scan_light_regular)
            openLightTv.text = getResString(R.string.scan_open_light)
        }
    }

    interface ViewClickCallBack {
        fun onClickCancel()
        fun onClickClose()
        fun onClickLight()
        fun onClickInputCode()
    }


    fun showTopRightView(view: View?) {
        if (view == null) {
            return
        }
        // Replaces any earlier child, while a null view leaves the current one in place. The view
        // must not already have a parent, or addView throws IllegalStateException.
        topRightView.removeAllViews()
        val tvMemo = view
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        topRightView.addView(tvMemo, params)
    }
}
