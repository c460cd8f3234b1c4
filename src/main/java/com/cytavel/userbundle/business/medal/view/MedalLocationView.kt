/*
 * Inflates the location prompt layout into this LinearLayout and makes its tvOperation button open
 * the system location settings screen. If starting that activity throws, the exception is logged
 * instead of crashing the view.
 */
package com.cytavel.userbundle.business.medal.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.hello.pet.R
import com.cytavel.publicbundle.logger.Logger

class MedalLocationView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

  init {
    LayoutInflater.from(context).inflate(R.layout.user_view_medal_ranking_location, this)

    findViewById<TextView>(R.id.tvOperation).setOnClickListener {
      try {
        // The settings screen is requested through its action string, with no data or extras.
        context.startActivity(Intent("android.settings.LOCATION_SOURCE_SETTINGS"))
      } catch (e: Exception) {
        Logger.error("open location setting error! $e")
      }
    }
  }

  private var onBtnClick: (() -> Unit)? = null

  fun setOnBtnClick(onBtnClick: (() -> Unit)? = null) {
    this.onBtnClick = onBtnClick
  }
}
