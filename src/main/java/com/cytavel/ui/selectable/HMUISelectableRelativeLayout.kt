/*
 * A RelativeLayout that gives pressed feedback by handing its press state and settings to a shared
 * helper. Each setter forwards to an ISelectableLayoutWrapper, which owns the
 * HMUISelectableViewHelper. The init block builds that helper from the XML attributes, with this
 * layout as its target. Every setPressed call passes the new state on after the framework has
 * updated its own.
 */
package com.cytavel.ui.selectable

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

class HMUISelectableRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr),
    ISelectableLayout {
    /**
     * Declared before the init block, so it already exists when initViewHelper runs during
     * construction.
     */
    private val wrapper = ISelectableLayoutWrapper()

    /**
     * Keeps the constructor's attributes. The init block reads the parameter, so changing this
     * property later applies nothing.
     */
    var attrs: AttributeSet? = attrs

    /**
     * Stays null until the wrapper creates a helper. A helper assigned here is not attached, so
     * its touch tracking never runs.
     */
    override var viewHelper: HMUISelectableViewHelper?
        get() = wrapper.viewHelper
        set(value) {wrapper.viewHelper = value}

    init {
        initViewHelper(this, attrs)
    }

    override fun initViewHelper(target: View?, attrs: AttributeSet?) = wrapper.initViewHelper(target, attrs)

    override fun setAlphaEnable(enable: Boolean)  = wrapper.setAlphaEnable(enable)

    override fun setChangeWhenDisable(enable: Boolean)  = wrapper.setChangeWhenDisable(enable)

    override fun setDelayWhenAlphaRecover(delayMS: Long) = wrapper.setDelayWhenAlphaRecover(delayMS)

    override fun setDisableAlpha(alpha: Float) = wrapper.setDisableAlpha(alpha)

    override fun setPressScaleDuration(duration: Long) = wrapper.setPressScaleDuration(duration)

    override fun setPressed(isPressed: Boolean) {
        super.setPressed(isPressed)
        // Does nothing while no helper exists. The press change is passed on only after super has
        // stored it.
        viewHelper?.dispatchPressed(this, isPressed)
    }

    override fun setPressedAlpha(alpha: Float) = wrapper.setPressedAlpha(alpha)

    override fun setPressedScale(percent: Float) = wrapper.setPressedScale(percent)

    override fun setReleaseScaleDuration(duration: Long) = wrapper.setReleaseScaleDuration(duration)

    override fun setScaleEnable(enable: Boolean)  = wrapper.setScaleEnable(enable)

    override fun setScaleWithAnimation(withAnimation: Boolean) = wrapper.setScaleWithAnimation(withAnimation)

    override fun setSelectPressedView(list: MutableList<Int>) = wrapper.setSelectPressedView(list)
}
