package com.cytavel.ui.app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.hello.pet.R

/**
 * An alert whose views come from a content provider: the dialog gives the provider its root and
 * the top, content and bottom containers (layoutDialog), places the provider's title in the top,
 * its content view in the middle and its buttons at the bottom, with the close button over the
 * root's corner, and lets the provider adjust them (layoutContent).
 */
class HMUIAlertDialog(context: Context, themeResId: Int, val contentProvider: IDialogContentProvider) :
    Dialog(context, themeResId) {

    constructor(context: Context, contentProvider: IDialogContentProvider) :
        this(context, R.style.HMUI_AlertDialog, contentProvider)

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.hmui_alert_dialog, null) as RelativeLayout
        val topContainer = root.findViewById<FrameLayout>(R.id.topContainer)!!
        val contentContainer = root.findViewById<FrameLayout>(R.id.contentContainer)!!
        val bottomContainer = root.findViewById<FrameLayout>(R.id.bottomContainer)!!
        // the provider keeps the dialog and root first: the views it creates next are tagged with them
        contentProvider.layoutDialog(context, this, root, topContainer, contentContainer, bottomContainer)

        val closeView = contentProvider.createTitleView(context)
        val titleView = contentProvider.createMessageView(context)
        val contentView = contentProvider.createView(context)
        val buttonView = contentProvider.createButtonView(context)
        titleView?.let { topContainer.addView(it, matchWidth(it)) }
        contentView?.let { contentContainer.addView(it, matchWidth(it)) }
        buttonView?.let { bottomContainer.addView(it, matchWidth(it)) }
        closeView?.let { root.addView(it) }
        contentProvider.layoutContent(context, root, titleView, closeView, contentView, buttonView)

        setContentView(root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(
            (context.resources.displayMetrics.widthPixels * WIDTH_RATIO).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * The provider's view of the given tag in this dialog.
     */
    fun <T : View?> findViewByTag(@IDialogContentProvider.ViewTag tag: String): T? =
        contentProvider.findViewByTag(tag)

    private fun matchWidth(view: View): FrameLayout.LayoutParams {
        val height = view.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
        return FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
    }

    private companion object {
        /** the dialog takes this share of the screen width */
        const val WIDTH_RATIO = 0.8f
    }
}
