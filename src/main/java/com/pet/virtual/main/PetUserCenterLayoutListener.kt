/*
 * Resizes the connected and disconnected content views once, on the tune view's first global
 * layout, so each fills the activity content area left below the status bar and a 55dp header. The
 * listener unregisters itself before doing anything else. It reads the content height and logs
 * some sizes. Unless the fragment is in single-activity display, it gives that remaining height to
 * both views. Any exception inside is caught and ignored, so a failed resize leaves the views as
 * they were.
 */
package com.pet.virtual.main

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.gyf.barlibrary.ImmersionBar
import com.cytavel.ads.ext.dp2px
import kotlin.jvm.internal.Ref

class PetUserCenterLayoutListener(
    private val targetTuneView: Ref.ObjectRef<ViewGroup?>,
    private val fragment: PetUserCenterFragment,
    private val connectedView: ViewGroup?,
    private val disConnectedView: ViewGroup?
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val tuneView = targetTuneView.element
        // Removing first makes this one-shot even if the work below throws; the !! throws if the
        // ref holds null.
        tuneView!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
        try {
            fragment.activity?.let { activity ->
                val decorView: View = activity.window.decorView
                val contentView: View = decorView.findViewById(android.R.id.content)
                val decorViewHeight = contentView.height
                val layoutHeight = fragment.tabLayout
                Log.d(
                    "uc",
                    "targetTuneView height = ${targetTuneView.element!!.height}, " +
                            "tab layout height = ${layoutHeight?.height}, " +
                            "width = ${layoutHeight?.width}, " +
                            "top = ${layoutHeight?.layoutParams}, " +
                            "deview height = $decorViewHeight"
                )
                if (!fragment.isSingleActivityShow) {
                    // Remaining height below the status bar and a 55dp header
                    val contentHeight = decorViewHeight - (55.dp2px + ImmersionBar.getStatusBarHeight(activity))
                    connectedView?.layoutParams?.height = contentHeight
                    connectedView?.requestLayout()
                    disConnectedView?.layoutParams?.height = contentHeight
                    disConnectedView?.requestLayout()
                }
            }
        } catch (e: Exception) {
        }
    }
}
