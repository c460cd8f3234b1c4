/*
 * Measures the medal list share layout at exactly the device width, with an unconstrained height,
 * regardless of what the parent offers.
 */
package com.cytavel.userbundle.business.medal.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.hello.pet.R
import com.cytavel.userbundle.utils.DeviceUtil

class MedalShareListView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

  private var deviceWidth: Int = 0

  init {
    LayoutInflater.from(context).inflate(R.layout.user_view_medal_list_share_image, this)
    // The device width is captured once here and reused on every measure pass.
    deviceWidth = DeviceUtil.getDeviceWidth(context)
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // Both incoming specs are ignored, and an UNSPECIFIED height lets the content take its full
    // natural height.
    super.onMeasure(
        MeasureSpec.makeMeasureSpec(deviceWidth, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
  }
}
