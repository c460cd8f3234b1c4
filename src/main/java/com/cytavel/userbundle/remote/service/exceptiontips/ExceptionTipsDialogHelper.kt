/*
 * Builds the view for an exception tips dialog from one inflated layout and fills in its title and
 * content. If the filled dialog would be too tall, it shrinks the scrollable content area. Every
 * view is looked up lazily from the same root, so repeated calls reuse and return the same view.
 * createDialogView sets the texts before measuring, so the measured height reflects them.
 */
package com.cytavel.userbundle.remote.service.exceptiontips

import android.app.Activity
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.hello.pet.R
import com.cytavel.userbundle.business.versionupdate.view.CustomNestedScrollView

class ExceptionTipsDialogHelper(private val activity: Activity) {

    private val titleView: TextView by lazy {
        rootView.findViewById<View>(R.id.titleTv) as TextView
    }
    private val dialogLayout: RelativeLayout by lazy {
        rootView.findViewById<View>(R.id.dialogRl) as RelativeLayout
    }

    private val contentScroll: CustomNestedScrollView by lazy {
        rootView.findViewById<View>(R.id.contentScro) as CustomNestedScrollView
    }
    private var widthSpec: Int = 0
    private var heightSpec: Int = 0
    private val buttonView: TextView by lazy {
        rootView.findViewById<View>(R.id.btnTv) as TextView
    }
    private val contentView: TextView by lazy {
        rootView.findViewById<View>(R.id.contentTv) as TextView
    }

    /**
     * Inflated with no parent, so the layout params on the layout's root element are not applied
     * to this view.
     */
    private val rootView: View by lazy {
        LayoutInflater.from(activity).inflate(R.layout.user_dialog_exception_tips, null)
    }
    private val screenSize: Point by lazy {
        Point()
    }

    /**
     * Returns the measured height plus the top and bottom margins. It depends on an earlier
     * measure pass. A GONE view, or one whose params are not RelativeLayout params, counts as 0.
     */
    private fun getViewHeightWithMargin(view: View): Int {
        return if (View.GONE != view.visibility) {
            val layoutParams = view.layoutParams
            if (layoutParams is RelativeLayout.LayoutParams) {
                val h = view.measuredHeight
                return h + layoutParams.bottomMargin + layoutParams.topMargin
            }

            0
        } else 0
    }

    // Caps the content area so the whole dialog stays within 30% of the screen height
    private fun updateDialogHeight() {
        // Fills the shared screenSize point with the display size on each call.
        activity.windowManager.defaultDisplay.getSize(screenSize)

        widthSpec = View.MeasureSpec.makeMeasureSpec(screenSize.x, View.MeasureSpec.AT_MOST)
        heightSpec = View.MeasureSpec.makeMeasureSpec(screenSize.y, View.MeasureSpec.AT_MOST)
        // Measures with the screen size as an AT_MOST limit, so measuredHeight is the dialog's
        // natural height up to the screen height.
        dialogLayout.measure(widthSpec, heightSpec)

        val measuredHeight = dialogLayout.measuredHeight

        // For example, a screen height of 2000 gives a maxHeight of 600.
        val maxHeight = (screenSize.y * 0.3).toInt()

        if (measuredHeight > maxHeight) {
            val layoutParams = contentScroll.layoutParams
            // With maxHeight 600, a title taking 100 and a button taking 120 (margins included),
            // the scroll area is set to 380.
            val contentHeight = maxHeight - getViewHeightWithMargin(titleView) - getViewHeightWithMargin(
                buttonView
            )
            layoutParams.height = contentHeight
        }
    }

    fun createDialogView(title: String, content: String): View {
        contentView.text = content
        titleView.text = title
        updateDialogHeight()

        return rootView
    }

}
