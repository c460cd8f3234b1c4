/*
 * A bottom-anchored dialog that hosts one view supplied through newInstance. onCreate drops the
 * title and wraps the view in a full-width, wrap-content FrameLayout centred horizontally. It then
 * styles the window: bottom gravity, full width, half dimming behind, a transparent background,
 * and cancel on outside touch.
 */
package com.cytavel.taskcenter.loader.insert.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import com.hello.pet.R

/**
 * Description:任务中心弹框
 */
class TaskCenterDialog(context:Context,themeResId: Int = 0):  AlertDialog(context, themeResId) {
    /**
     * Assigned only by newInstance. A dialog built through the constructor would throw on this
     * access in onCreate.
     */
    private lateinit var insertTaskView:View
    private fun  showHistoryAnimation() {
        setCanceledOnTouchOutside(true)
        window?.apply {
            val dialog = this
            dialog.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            val lp: WindowManager.LayoutParams = dialog.getAttributes()
            lp.dimAmount = 0.5f
            lp.horizontalMargin = 0f
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.attributes = lp
            dialog.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // Clearing this flag lets text fields in the hosted view bring up the soft keyboard.
            dialog.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            // Replaces the default dialog frame with a transparent background, so only the hosted
            // view's own drawing shows.
            dialog.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 0))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Window features must be requested before the content view is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        val linearLayout = FrameLayout(context).apply {
            this.layoutParams = layoutParams
            addView(insertTaskView, layoutParams)

        }
        setContentView(linearLayout)
        showHistoryAnimation()
    }

    companion object  {
        fun newInstance(view:View):TaskCenterDialog{
            // Uses the hosted view's own context and the bottom-dialog style.
            return TaskCenterDialog(view.context, R.style.TaskCenter_CustomerBottomDialogStyle
            ).apply {
                this.insertTaskView = view
            }
        }
    }

}
