/*
 * Shows a MeMayiEnegyInfo as either an active panel or a not-open panel, choosing by isActive().
 * Each panel is created and added once, the first time it is needed, and after that it is reused
 * by switching visibility, so only one panel shows at a time. A null argument leaves the current
 * panel as it is.
 */
package com.cytavel.userbundle.business.me.view.singlegridview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.cytavel.publicbundle.utils.DeviceUtil
import com.cytavel.userbundle.business.me.model.entity.MeMayiEnegyInfo
import com.cytavel.userbundle.business.me.view.MeMayiEnergyActiveView
import com.cytavel.userbundle.business.me.view.MeMayiEnergyNotOpenView

class MeMayiEnergyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var activeView: MeMayiEnergyActiveView? = null
    private var notOpenView: MeMayiEnergyNotOpenView? = null

    /**
     * 4 dp, computed on first use and applied on all four sides of the not-open panel only.
     */
    private val margin: Int by lazy {
        DeviceUtil.dip2px(context, 4F)
    }


    private fun showActiveView(mayiEnergy: MeMayiEnegyInfo) {

        // Hide the other panel first; it may not exist yet, in which case nothing happens.
        notOpenView?.visibility = View.GONE

        if (activeView == null) {
            activeView = MeMayiEnergyActiveView(context)
            // Added full size with no margins, unlike the not-open panel.
            addView(activeView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            activeView?.displayActive(mayiEnergy)
        } else {
            activeView?.visibility = View.VISIBLE
            activeView?.displayActive(mayiEnergy)
        }
    }

    private fun showNotOpenView(mayiEnergy: MeMayiEnegyInfo) {
        activeView?.visibility = View.GONE

        if (notOpenView == null) {
            notOpenView = MeMayiEnergyNotOpenView(context)
            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            params.setMargins(margin, margin, margin, margin)
            addView(notOpenView, params)

            notOpenView?.displayNotOpen(mayiEnergy)
        } else {
            notOpenView?.visibility = View.VISIBLE
            notOpenView?.displayNotOpen(mayiEnergy)
        }
    }

    /**
     * For example, an inactive entry after an active one hides the active panel and shows the
     * not-open panel, creating it on the first such call.
     */
    fun show(mayiEnergy: MeMayiEnegyInfo?) {
        mayiEnergy?.let {
            if (it.isActive()) {
                showActiveView(it)
            } else {
                showNotOpenView(it)
            }
        }
    }

}
