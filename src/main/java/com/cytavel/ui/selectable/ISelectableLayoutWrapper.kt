/*
 * Owns the helper for one layout and carries out the settings interface by writing straight into
 * the helper's properties. initViewHelper creates and attaches the helper once, then reads the
 * styled attributes and applies them through the same setters. Because every setter uses a
 * null-safe call, setter calls made before initViewHelper, or after it returned early, do nothing.
 * changeWhenDisable and selectPressedViews are not read from attributes and keep the helper's
 * defaults unless set in code.
 */
package com.cytavel.ui.selectable

import android.util.AttributeSet
import android.view.View
import com.cytavel.hellobikeatlas.R
import java.lang.ref.WeakReference

class ISelectableLayoutWrapper: ISelectableLayout {
    override var viewHelper: HMUISelectableViewHelper? = null

    override fun initViewHelper(target: View?, attr: AttributeSet?) {
        // With no target, no helper is created, so all later setters stay no-ops.
        if (target == null) {
            return
        }
        // A later call keeps the existing helper and its target, but still re-applies attributes.
        if (viewHelper == null) {
            viewHelper = HMUISelectableViewHelper(WeakReference<View>(target))
            viewHelper?.attach(target)
        }

       // Each read falls back to the value the helper starts with, so an absent attribute leaves
       // that setting as it was.
       val ta = target.context.obtainStyledAttributes(attr,
           R.styleable.HMUISelectableAlpha
        )
        // indices into R.styleable.HMUISelectableAlpha
        setPressedAlpha(ta.getFloat(6, 0.6F))
        setDisableAlpha(ta.getFloat(5, 0.6F))
        setAlphaEnable(ta.getBoolean(4, false))
        setPressedScale(ta.getFloat(7, 0.9F))
        setScaleEnable(ta.getBoolean(8, false))
        // Integer attributes are widened to Long milliseconds.
        setDelayWhenAlphaRecover(ta.getInt(0, 250).toLong())
        setScaleWithAnimation(ta.getBoolean(3, true))
        setPressScaleDuration(ta.getInt(1, 40).toLong())
        setReleaseScaleDuration(ta.getInt(2, 200).toLong())

        // Must come after the last read, since the array cannot be used once recycled.
        ta.recycle()
    }

    override fun setAlphaEnable(enable: Boolean) {
        viewHelper?.alphaEnable = enable
    }

    override fun setChangeWhenDisable(enable: Boolean) {
        viewHelper?.changeWhenDisable = enable
    }

    override fun setDelayWhenAlphaRecover(delayMS: Long) {
        viewHelper?.delayWhenAlphaRecover = delayMS
    }

    override fun setDisableAlpha(alpha: Float) {
        viewHelper?.disabledAlpha = alpha
    }

    override fun setPressScaleDuration(duration: Long) {
        viewHelper?.pressScaleDuration = duration
    }

    override fun setPressedAlpha(alpha: Float) {
        viewHelper?.pressedAlpha = alpha
    }

    override fun setPressedScale(percent: Float) {
        viewHelper?.pressedScale = percent
    }

    override fun setReleaseScaleDuration(duration: Long) {
        viewHelper?.releaseScaleDuration = duration
    }

    override fun setScaleEnable(enable: Boolean) {
        viewHelper?.scaleEnable = enable
    }

    override fun setScaleWithAnimation(withAnimation: Boolean) {
        viewHelper?.scaleWithAnimation = withAnimation
    }

    override fun setSelectPressedView(list: MutableList<Int>) {
        // The helper keeps this same list object, so later changes to it alter which views
        // dispatchPressed visits.
        viewHelper?.selectPressedViews = list
    }
}
