/*
 * Shows prices in the DINAlternate.ttf face, which init loads from the app's assets and applies as
 * the typeface whichever constructor builds the view.
 */
package com.cytavel.vehicle.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

class HMUIPriceTextView : TextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        Typeface.createFromAsset(context.assets, "DINAlternate.ttf")?.let {
            typeface = it
        }
    }
}
