/*
 * Hosts a MagicBoxLayout inside a borderless AlertDialog whose window gravity, dim amount and
 * outside-touch cancelling come from WKLoaderParam. Instances are built through create, which sets
 * the layout before onCreate reads it. onCreate installs the layout and then sizes the window, and
 * show is skipped when the context is no longer alive.
 */
package com.cytavel.magiccube.loader.insert

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.hello.pet.R
import com.cytavel.magiccube.loader.WKLoaderParam
import com.cytavel.magiccube.utils.UIUtils
import com.cytavel.magiccube.utils.runSafely
import com.cytavel.magiccube.widget.MagicBoxLayout

internal class WKDialog(context: Context, private val params: WKLoaderParam, themeResId: Int = 0): AlertDialog(context, themeResId)  {

    private lateinit var magicBoxLayout: MagicBoxLayout

    private fun setupWindow() {
        // Window width follows the first child: MATCH_PARENT stays full width, while any other
        // width or a missing child gives WRAP_CONTENT.
        val childWidth = magicBoxLayout.getChildAt(0)?.run {
            if (this.layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        } ?: ViewGroup.LayoutParams.WRAP_CONTENT
        setCanceledOnTouchOutside(params.canceledOnTouchOutside)
        window?.run {
            setGravity(params.gravity)
            val layoutParams = this.attributes
            layoutParams.dimAmount = params.dimAmount
            layoutParams.horizontalMargin = 0f
            layoutParams.width = childWidth
            attributes = layoutParams
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            // A transparent background with zero inset removes the theme's dialog frame, so only
            // the layout is visible.
            setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 0))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This must come before super.onCreate and setContentView, since Android rejects window
        // features requested after content is installed.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        magicBoxLayout.setGravity(params.gravity)
        magicBoxLayout.fitsSystemWindows = true
        setContentView(magicBoxLayout)
        // This runs after setContentView so the child layout params read in setupWindow are
        // present.
        setupWindow()
    }

    override fun show() {
        if (!UIUtils.isContextAlive(context)) return
        runSafely { super.show() }
    }

    companion object {
        internal fun create(view: MagicBoxLayout, params: WKLoaderParam): WKDialog {
            return WKDialog(view.context, params, R.style.MagicBox_CustomerDialogStyle).apply {
                magicBoxLayout = view
            }
        }
    }
}
