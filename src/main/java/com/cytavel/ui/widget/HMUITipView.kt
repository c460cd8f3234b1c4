/*
 * Declares three icon-type codes in a companion object on a LinearLayout subclass whose
 * constructors only pass their arguments to the superclass.
 */
package com.cytavel.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class HMUITipView : LinearLayout{
    companion object{
        const val ICON_TYPE_NOTHING = 0
        val ICON_TYPE_SUCCESS = 1
        val ICON_TYPE_INFO = 2
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context,attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,attrs, defStyleAttr)





}
