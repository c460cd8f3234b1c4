/*
 * Inflates the single medal share layout and measures it at a fixed size derived from a 375 by 667
 * design frame. Both dimensions pass through DeviceUtil.getScaledSize, and the parent's
 * constraints are ignored.
 */
package com.cytavel.userbundle.business.medal.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.hello.pet.R
import com.cytavel.publicbundle.utils.DeviceUtil

class MedalShareSingleView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

  init {
    LayoutInflater.from(context).inflate(R.layout.user_view_medal_single_share_image, this)
  }

  // These are the design frame dimensions fed to getScaledSize on each measure.
  private var uiWidth = 375f
  private var uiHeight = 667f

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // Both width and height are forced EXACTLY to the scaled sizes, so the incoming specs have no
    // effect.
    super.onMeasure(
        MeasureSpec.makeMeasureSpec(DeviceUtil.getScaledSize(context, uiWidth), MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(DeviceUtil.getScaledSize(context, uiHeight), MeasureSpec.EXACTLY))
  }
}
