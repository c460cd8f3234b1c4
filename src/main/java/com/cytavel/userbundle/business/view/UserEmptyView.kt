/*
 * Empty-state view that inflates its own layout and forwards clicks on its action text to a
 * settable callback. The callback may be swapped or cleared at any time; a click with no callback
 * set does nothing.
 */
package com.cytavel.userbundle.business.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import com.hello.pet.R

class UserEmptyView : FrameLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.user_empty_view, this)

        // Looked up after inflation; the field's null initializer runs before this constructor
        // body, so this assignment is the one that stays.
        actionTv = findViewById(R.id.actionTv)

        actionTv?.setOnClickListener {
            viewClickCallback?.onClickRefreshBtn()
        }
    }

    private var actionTv: TextView? = null
    private var viewClickCallback: ViewClickCallback? = null

    fun getViewClickCallback(): ViewClickCallback? {
        return viewClickCallback
    }

    fun setViewClickCallback(viewClickCallback: ViewClickCallback?) {
        this.viewClickCallback = viewClickCallback
    }

    interface ViewClickCallback {
        fun onClickRefreshBtn()
    }
}
