/*
 * For a nonzero app bar offset, divides its absolute value by the total scroll range, so -120 over
 * 240 gives 0.5.
 */
package com.pet.virtual.main

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

class PetUserCenterAppBarListener : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        if (verticalOffset != 0) {
            abs(verticalOffset) / appBarLayout!!.totalScrollRange.toFloat()
        }
    }
}
