package com.cytavel.ads.feedback.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * A popup of a fixed size shown next to an anchor view: above or below it, whichever the
 * preferred direction and the room on screen allow, and left of it when the direction says so.
 */
class HBUIPopup(
    private val context: Context,
    private val width: Int,
    private val height: Int
) {
    private var contentView: View? = null
    private var animStyle = ANIM_AUTO
    private var preferredDirection = DIRECTION_BOTTOM
    private var shadow = false
    private var offsetYIfTop = 0
    private var offsetYIfBottom = 0
    private var offsetXIfLeft = 0
    private var onDismiss: (() -> Unit)? = null
    private var window: PopupWindow? = null

    fun view(view: View): HBUIPopup = apply { contentView = view }

    fun animStyle(style: Int): HBUIPopup = apply { animStyle = style }

    fun preferredDirection(direction: Int): HBUIPopup = apply { preferredDirection = direction }

    fun shadow(shadow: Boolean): HBUIPopup = apply { this.shadow = shadow }

    fun offsetYIfTop(offset: Int): HBUIPopup = apply { offsetYIfTop = offset }

    fun offsetYIfBottom(offset: Int): HBUIPopup = apply { offsetYIfBottom = offset }

    fun offsetXIfLeft(offset: Int): HBUIPopup = apply { offsetXIfLeft = offset }

    fun onDismiss(listener: () -> Unit): HBUIPopup = apply { onDismiss = listener }

    fun show(anchor: View): HBUIPopup {
        val content = contentView ?: return this
        val popup = PopupWindow(content, width, height, true).apply {
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
            isOutsideTouchable = true
            animationStyle = when (animStyle) {
                ANIM_NONE -> 0
                ANIM_FADE -> android.R.style.Animation_Toast
                ANIM_GROW -> android.R.style.Animation_Dialog
                else -> -1
            }
            if (shadow) {
                elevation = SHADOW_ELEVATION_DP * context.resources.displayMetrics.density
            }
            setOnDismissListener { onDismiss?.invoke() }
        }
        val popupHeight = measuredHeight(content)
        val anchorRect = Rect().also { anchor.getGlobalVisibleRect(it) }
        val screenHeight = context.resources.displayMetrics.heightPixels
        val roomAbove = anchorRect.top
        val roomBelow = screenHeight - anchorRect.bottom
        val showAbove = if (preferredDirection and DIRECTION_TOP != 0) {
            roomAbove >= popupHeight || roomAbove > roomBelow
        } else {
            roomBelow < popupHeight && roomAbove > roomBelow
        }
        var x = anchorRect.left
        if (preferredDirection and DIRECTION_LEFT != 0) {
            // Right edges line up, so the popup reaches to the left of the anchor.
            x = anchorRect.right - width + offsetXIfLeft
        }
        val y = if (showAbove) {
            anchorRect.top - popupHeight - offsetYIfTop
        } else {
            anchorRect.bottom + offsetYIfBottom
        }
        popup.showAtLocation(anchor, android.view.Gravity.NO_GRAVITY, maxOf(0, x), maxOf(0, y))
        window = popup
        return this
    }

    fun dismiss() {
        window?.dismiss()
        window = null
    }

    private fun measuredHeight(content: View): Int {
        if (height > 0) return height
        val widthSpec = if (width > 0) {
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        } else {
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        }
        val heightSpec = if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
            View.MeasureSpec.makeMeasureSpec(context.resources.displayMetrics.heightPixels, View.MeasureSpec.AT_MOST)
        } else {
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        }
        content.measure(widthSpec, heightSpec)
        return content.measuredHeight
    }

    companion object {
        const val ANIM_NONE = 0
        const val ANIM_FADE = 1
        const val ANIM_GROW = 2
        /** The platform's own popup animation. */
        const val ANIM_AUTO = 3

        /** Direction flags, combined with `or`. */
        const val DIRECTION_TOP = 1
        const val DIRECTION_BOTTOM = 2
        const val DIRECTION_LEFT = 4

        private const val SHADOW_ELEVATION_DP = 4
    }
}
