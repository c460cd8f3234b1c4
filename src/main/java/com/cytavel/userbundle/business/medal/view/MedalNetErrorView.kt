/*
 * Inflates the network error layout and forwards taps on its tvOperation button to the callback
 * given to setOnBtnClick; with no callback set, a tap does nothing.
 */
package com.cytavel.userbundle.business.medal.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.hello.pet.R

class MedalNetErrorView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

  init {
    // Inflating with attachToRoot false and then adding the view attaches the layout root as a
    // child of this LinearLayout.
    LayoutInflater.from(context).inflate(R.layout.user_view_medal_ranking_net_error, this, false).also {
      addView(it)
    }

    findViewById<TextView>(R.id.tvOperation).setOnClickListener {
      // The callback is read at click time, so it can be set any time after construction.
      onBtnClick?.invoke()
    }
  }

  private var onBtnClick: (() -> Unit)? = null

  fun setOnBtnClick(onBtnClick: (() -> Unit)? = null) {
    this.onBtnClick = onBtnClick
  }
}
