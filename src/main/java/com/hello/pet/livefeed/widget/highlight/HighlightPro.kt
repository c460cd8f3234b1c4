package com.hello.pet.livefeed.widget.highlight

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.hello.pet.livefeed.widget.highlight.parameter.Constraints
import com.hello.pet.livefeed.widget.highlight.parameter.HighlightParameter

/**
 * Guide tips laid over [root], each placed against the view it points at; a tap on the layer
 * or [dismiss] removes them.
 */
class HighlightPro(private val root: ViewGroup) {

    private var layer: FrameLayout? = null

    fun show(parameters: List<() -> HighlightParameter>) {
        dismiss()
        val overlay = FrameLayout(root.context)
        overlay.setOnClickListener { dismiss() }
        root.addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        layer = overlay
        parameters.forEach { place(overlay, it()) }
    }

    private fun place(overlay: FrameLayout, parameter: HighlightParameter) {
        val target = root.findViewById<View>(parameter.highlightViewId) ?: return
        val tip = parameter.tipsView
            ?: if (parameter.tipsViewId != 0) LayoutInflater.from(root.context).inflate(parameter.tipsViewId, overlay, false) else return
        (tip.parent as? ViewGroup)?.removeView(tip)
        val rect = Rect()
        target.getDrawingRect(rect)
        root.offsetDescendantRectToMyCoords(target, rect)
        tip.measure(
            View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.AT_MOST)
        )
        val offset = parameter.marginOffset
        var x = rect.left
        var y = rect.bottom
        parameter.constraints.forEach {
            when (it) {
                Constraints.TopToBottomOfHighlight -> y = rect.bottom
                Constraints.BottomToTopOfHighlight -> y = rect.top - tip.measuredHeight
                Constraints.StartToStartOfHighlight -> x = rect.left
                Constraints.EndToEndOfHighlight -> x = rect.right - tip.measuredWidth
            }
        }
        tip.translationX = (x + offset.leftMargin - offset.rightMargin).toFloat()
        tip.translationY = (y + offset.topMargin - offset.bottomMargin).toFloat()
        overlay.addView(tip, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun dismiss() {
        layer?.let { root.removeView(it) }
        layer = null
    }
}
