/*
 * A vertical LinearLayout that inflates the disaster recovery layout on a fixed background colour.
 * Once displayCrashed is called, it shows the crash icon and texts and reports the user's choice
 * through onClickRecover: true from the action view, and false from the decline view, which also
 * hides this view.
 */
package com.cytavel.atlas.business.portal.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.hello.pet.R
import com.cytavel.support.kotlin.extensions.getColor
import com.cytavel.support.kotlin.extensions.getString
import kotlinx.android.synthetic.main.app_disaster_recovery.view.*

class DisasterRecoveryView : LinearLayout {

    // Read only when a click happens, so it may be set after displayCrashed; while it is null,
    // clicks do nothing beyond hiding on decline.
    var onClickRecover: ((recoverable: Boolean) -> Unit)? = null

    constructor(context: Context) : super(context) {
        init()
    }

    // Delegates to the three-argument constructor, so init runs once on this path too.
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     *  显示crashed view
     */
    fun displayCrashed() {
        crashStatusIv.setImageResource(R.drawable.app_icon_error_crush_regular)

        crashTitleTv.text = getString(R.string.app_str_crash_title)
        crashDescTv.text = getString(R.string.app_str_crash_desc)

        crashActionTv.visibility = View.VISIBLE
        crashActionTv.setOnClickListener { onClickRecover?.invoke(true) }

        notDoRecover.setOnClickListener {
            visibility = View.GONE
            onClickRecover?.invoke(false)
        }
    }

    private fun init() {
        View.inflate(context, R.layout.app_disaster_recovery, this)
        orientation = VERTICAL
        setBackgroundColor(getColor(R.color.app_color_F0F3F5))
    }
}
