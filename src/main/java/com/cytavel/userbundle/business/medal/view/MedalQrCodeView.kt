/*
 * Lays out the QR code share layout at exactly the device width while letting its height grow
 * freely, whatever size the parent offers.
 */
package com.cytavel.userbundle.business.medal.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.hello.pet.R
import com.cytavel.userbundle.utils.DeviceUtil

class MedalQrCodeView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

  private var deviceWidth: Int = 0

  init {
    LayoutInflater.from(context).inflate(R.layout.user_view_medal_share_qr_code, this)
    // The width is read once at construction, so later size changes are not picked up.
    deviceWidth = DeviceUtil.getDeviceWidth(context)
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // The parent's specs are discarded: width is forced EXACTLY and height is left UNSPECIFIED, so
    // children report their full height.
    super.onMeasure(
        MeasureSpec.makeMeasureSpec(deviceWidth, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
  }
}
