/*
 * Shows a given view inside a centered, dimmed dialog whose window width is set by the caller.
 * newInstance fills the width, view and tag fields and only then calls create(), because onCreate
 * reads them. onCreate removes the title, inflates the container, adds the view and wires the
 * close button if the view has no parent, then applies the window settings in
 * showHistoryAnimation.
 */
package com.cytavel.ads.widget.insert.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import com.hello.pet.R
import com.cytavel.ads.base.view.RatioFrameLayout
import com.cytavel.ads.ext.OnLazyClickListener

/**
 * 广告弹框
 */
@Deprecated(message = "", replaceWith = ReplaceWith("HBInsertAdView"))
class HBAdvertDialog(context: Context, themeResId: Int = 0) : AlertDialog(context, themeResId) {
    private var width: Int = 0
    private lateinit var insertAdView: View
    private var dialogTag: String? = null

    companion object {
        fun newInstance(
            view: View,
            adWidth: Int,
            dialogTag: String?
        ): HBAdvertDialog {
            // The dialog uses the ad view's own context, so it is tied to whatever context that
            // view was built with.
            val dialog = HBAdvertDialog(view.context, R.style.CustomDialogStyle)

            dialog.apply {
                width = adWidth
                insertAdView = view
                this.dialogTag = dialogTag

                // create() runs onCreate, so the fields must be set first; otherwise reading the
                // lateinit insertAdView there would throw.
                create()
            }

            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Title removal is requested before super.onCreate and setContentView, since window
        // features must be requested before any content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        val rootLayout = View.inflate(context, R.layout.hb_ad_dialog_container, null)
        setContentView(rootLayout)

        val view = insertAdView
        //view需要被添加
        if (view.parent == null) {
            val layout = rootLayout.findViewById<RatioFrameLayout>(R.id.hbDialogLayout)

            layout.addView(view)

            rootLayout.findViewById<AppCompatImageView>(R.id.actionDialogClose)
                .setOnClickListener(object : OnLazyClickListener {
                    override fun onLazyClick(v: View) {
                        dismiss()
                    }
                })
        }

        showHistoryAnimation()
    }

    /**
     * 设置弹框窗口属性
     */
    private fun showHistoryAnimation() {
        // A tap outside the dialog dismisses it.
        setCanceledOnTouchOutside(true)
        window?.apply {
            setGravity(Gravity.CENTER)

            attributes = attributes.apply {
                dimAmount = 0.5f
                horizontalMargin = 0f
                // The window width is the adWidth given to newInstance; a dialog built through the
                // constructor keeps 0 here.
                width = this@HBAdvertDialog.width
            }

            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)

            // A transparent background leaves only the inflated layout visible.
            setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 0))
        }
    }
}
