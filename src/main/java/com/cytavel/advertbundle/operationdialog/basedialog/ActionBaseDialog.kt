/*
 * Base dialog that hosts a subclass-built content view in a dimmed, transparent window and reports
 * show and dismiss to a listener. onCreate runs a fixed order: no title, transparent window,
 * content from initViews, window gravity and sizing, then setupDialogConfig and initParams, so
 * both hooks see the finished window. The show overloads skip showing when the Activity is
 * finishing or the FragmentManager is destroyed.
 */
package com.cytavel.advertbundle.operationdialog.basedialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.fragment.app.FragmentManager

import com.hello.pet.R

/**
 * A themeResId of 0 selects CustomDialogStyle; gravity and isWidth are applied to the window
 * during onCreate.
 */
abstract class ActionBaseDialog @JvmOverloads constructor(
    private var gravity: Int,
    private var isWidth: Boolean,
    context: Context,
    themeResId: Int = 0
) : AlertDialog(context, if (themeResId == 0) R.style.CustomDialogStyle else themeResId) {
    protected var rootView: View? = null

    /**
     * Lazy so the abstract getter runs on first show or dismiss rather than during superclass
     * construction, and its result is kept for the dialog's lifetime.
     */
    private val changedListenerAd: AdDialogChangedListener? by lazy { getDialogChangedListener() }

    private fun showHistoryAnimation() {
        val window = window
        if (window != null) {
            window.setGravity(gravity)
            val wlp = window.attributes
            wlp.dimAmount = 0.5f
            wlp.horizontalMargin = 0f
            if (isWidth) {
                // Insets the dialog by the dimension on each side, e.g. a 1080px screen and a
                // 100px dimension give 880px.
                wlp.width =
                    window.context.resources.displayMetrics.widthPixels - window.context.resources.getDimensionPixelSize(
                        R.dimen.hmui_size_38dp
                    ) * 2
            }
            // Assigning the attributes back is what makes the window apply the changed
            // gravity-independent values above.
            window.attributes = wlp
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // Clearing this flag lets editable fields in the content bring up the soft keyboard.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun dismiss() {
        super.dismiss()
        changedListenerAd?.onDismiss()
    }

    protected abstract fun getDialogChangedListener(): AdDialogChangedListener?

    protected abstract fun initParams()

    protected abstract fun initViews(): View?

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // initViews may return null, in which case no content view is set but the window styling
        // below still runs.
        rootView = initViews()
        rootView?.also {
            setContentView(it)
            rootView?.background = ColorDrawable(Color.TRANSPARENT)
        }
        showHistoryAnimation()
        setupDialogConfig(this)
        initParams()
    }

    protected abstract fun setupDialogConfig(dialog: Dialog)

    override fun show() {
        // The listener hears onShow before the window appears.
        changedListenerAd?.onShow()
        super.show()
    }


    fun show(context: Context) {
        if (context is Activity && context.isFinishing) {
            // 如果上下文是Activity并且已经finishing，则不显示对话框
            return
        }
        // 上下文有效，继续执行显示对话框的代码
        show()
    }

    open fun show(manager: FragmentManager) {
        show(manager, null)
    }

    /**
     * The tag is not used; the manager is only checked for being destroyed before showing with the
     * dialog's own context.
     */
    open fun show(manager: FragmentManager, tag: String?) {
        if (manager.isDestroyed) {
            // FragmentManager不再有效，不显示对话框
            return
        }
        show(context)
    }
}
