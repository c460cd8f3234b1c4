/*
 * A LinearLayout that forwards every ISelectableLayout setter to a private
 * ISelectableLayoutWrapper, which holds the press-effect settings and helper. Its init block gives
 * the wrapper this view and the inflation attributes, and setPressed adds a dispatch of the new
 * state to the helper after the normal framework handling.
 */
package com.cytavel.ui.selectable

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class HMUISelectableLinearLayout @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, set, defStyleAttr), ISelectableLayout{

    /**
     * Stores the constructor's attributes for the initViewHelper call in init.
     */
    var attrs: AttributeSet? = null
    /**
     * The order matters: this initializer runs before init, so the wrapper is ready when init uses
     * it.
     */
    private val wrapper: ISelectableLayoutWrapper = ISelectableLayoutWrapper()

  init {
    attrs = set
    initViewHelper(this, attrs)
  }

  override fun initViewHelper( view: View?,  attributeSet: AttributeSet?) {
    wrapper.initViewHelper(view,  attributeSet)
  }

  override fun setAlphaEnable( enable: Boolean) {
    wrapper.setAlphaEnable(enable)
  }

  override fun setChangeWhenDisable( enable: Boolean) {
    wrapper.setChangeWhenDisable(enable)
  }

  override fun setDelayWhenAlphaRecover( delayMS: Long) {
    wrapper.setDelayWhenAlphaRecover(delayMS)
  }

  override fun setDisableAlpha( alpha: Float) {
    wrapper.setDisableAlpha(alpha)
  }

  override fun setPressScaleDuration( duration: Long) {
    wrapper.setPressScaleDuration(duration)
  }

  override fun setPressed( pressed: Boolean) {
    // The framework state is updated first; the helper is notified only if the wrapper holds one.
    super.setPressed(pressed)
    if (viewHelper != null) {
      viewHelper?.dispatchPressed(this, pressed)
    }
  }

  override fun setPressedAlpha( alpha: Float) {
    wrapper.setPressedAlpha(alpha)
  }

  override fun setPressedScale( percent: Float) {
    wrapper.setPressedScale(percent)
  }

  override fun setReleaseScaleDuration( duration: Long) {
    wrapper.setReleaseScaleDuration(duration)
  }

  override fun setScaleEnable( enable: Boolean) {
    wrapper.setScaleEnable(enable)
  }

  override fun setSelectPressedView( list: MutableList<Int>) {
    wrapper.setSelectPressedView(list)
  }

  override fun setScaleWithAnimation( withAnimation: Boolean) {
    wrapper.setScaleWithAnimation(withAnimation)
  }

  /**
   * Backed by the wrapper, so setting it here replaces the helper the wrapper uses.
   */
  override var viewHelper: HMUISelectableViewHelper?
    get() = wrapper.viewHelper
    set(helper) {
      wrapper.viewHelper = helper
    }
}
