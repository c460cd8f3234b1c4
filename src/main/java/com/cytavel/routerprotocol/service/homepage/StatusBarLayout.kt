/*
 * FrameLayout that pads its top by the status bar height and adds a full-width ImageView that is
 * 60dp tall.
 */
package com.cytavel.routerprotocol.service.homepage

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

open class StatusBarLayout : FrameLayout {

    /**
     * Both shorter constructors chain into the three-argument one, so the padding and the
     * ImageView are set up exactly once on every construction path.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setPadding(0,  StatusBarHelper.getStatusBarHeight(context),0,0)
        val image= ImageView(context)
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, StatusBarHelper.dp2px(60f)))
    }
}
