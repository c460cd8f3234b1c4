/*
 * Detects a layout that stalls after the view is shown again following a hide. Once a first layout
 * has completed and isAfterHide has been set from outside, the next requestLayout arms
 * myRequestLayout and posts a 500 ms check. onLayout clears the flag; if no layout pass completes
 * in time, refreshData(false) is called on the fragment.
 */
package com.pet.virtual.main.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.widget.LinearLayout
import com.pet.virtual.main.PetUserCenterFragment

/*
* 隐藏后重新显示时，若请求的布局在500ms内未完成，则刷新整个用户中心
* */
class PetUserLinearLayout constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context,attrs) {

    /**
     * Cleared by the first requestLayout that arms a check, so each hide leads to at most one
     * check.
     */
    var isAfterHide = false
    /**
     * Stays false until the first onLayout, so requests made before the first layout never arm a
     * check.
     */
    var isMyLayouted  = false
    var userRootView: PetUserCenterFragment? = null

    var myRequestLayout = false
    override fun isLayoutRequested(): Boolean {
        return super.isLayoutRequested()
    }
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        myRequestLayout = false
        isMyLayouted = true
    }
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
    override fun requestLayout() {
        super.requestLayout()
        if (isMyLayouted) {
           if (isAfterHide) {
               myRequestLayout = true
               isAfterHide = false
               // E.g. onLayout at 120 ms clears the flag and the check does nothing; with no
               // layout by 500 ms the whole user center refreshes.
               Handler(Looper.getMainLooper()).postDelayed({
                  if (myRequestLayout) {
                      Log.d("pet5","user center linear layout request layout has an exception, try to refresh all")
                      myRequestLayout = false
                      userRootView?.refreshData(false)
                  }
               },500L)
           }
        }

    }

}
