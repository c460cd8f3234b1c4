/*
 * Declares the settings shared by selectable layouts and their wrapper: a nullable helper plus one
 * setter for each press or disable effect, each matching a helper property.
 */
package com.cytavel.ui.selectable

import android.util.AttributeSet
import android.view.View

interface ISelectableLayout {
    /**
     * The shown implementations ignore setter calls while this is null.
     */
    var viewHelper: HMUISelectableViewHelper?

    fun initViewHelper(target: View?, attrs: AttributeSet?)

    fun setAlphaEnable(enable: Boolean)

    fun setChangeWhenDisable(enable: Boolean)

    fun setDelayWhenAlphaRecover(delayMS: Long)

    fun setDisableAlpha(alpha: Float)

    fun setPressScaleDuration(duration: Long)

    fun setPressedAlpha(alpha: Float)

    fun setPressedScale(percent: Float)

    fun setReleaseScaleDuration(duration: Long)

    fun setScaleEnable(enable: Boolean)

    fun setScaleWithAnimation(withAnimation: Boolean)

    fun setSelectPressedView(list: MutableList<Int>)
}
