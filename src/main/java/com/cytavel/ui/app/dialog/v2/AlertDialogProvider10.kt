/*
 * Builds an image-only dialog with no title, a tappable image as its body and an optional close
 * icon, on a transparent root. The Builder stores the drawable and click listener in its
 * AlertParams. create() hands that object to a new provider wrapped in HMUIAlertDialog. The
 * overridden create*View methods read it back through params when the dialog builds its views.
 */
package com.cytavel.ui.app.dialog.v2

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.hello.pet.R
import com.cytavel.ui.app.dialog.HMUIAlertDialog
import com.cytavel.ui.view.HMUINoDoubleOnClickListenerWrapper

class AlertDialogProvider10 : BaseTopicAndButtonAlertDialogProviderV2() {

    open class Builder(
        context: Context
    ) : BaseTopicAndButtonAlertDialogProviderV2.Builder(context) {

        init {
            setOrientation(LinearLayout.HORIZONTAL)
        }

        /**
         * Supplying this file's AlertParams is what lets the casts in setImageDrawable and
         * setImageClickListener succeed.
         */
        override fun createAlertParams(): BaseTopicAndButtonAlertDialogProviderV2.AlertParams {
            return AlertParams()
        }

        fun setImageDrawable(
            imageDrawable: Drawable
        ): Builder {
            val p = alertParams as AlertParams
            p.imageDrawable = imageDrawable

            return this
        }

        fun setImageClickListener(
            imageClickListener: View.OnClickListener
        ): Builder {
            val p = alertParams as AlertParams
            p.imageClickListener = imageClickListener

            return this
        }

        override fun create(): HMUIAlertDialog {
            return HMUIAlertDialog(context, AlertDialogProvider10().also {
                it.alertParams = alertParams
            })
        }
    }

    class AlertParams : BaseTopicAndButtonAlertDialogProviderV2.AlertParams() {
        var imageDrawable: Drawable? = null

        var imageClickListener: View.OnClickListener? = null
    }

    val params: com.cytavel.ui.app.dialog.v2.AlertDialogProvider10.AlertParams get() = alertParams as com.cytavel.ui.app.dialog.v2.AlertDialogProvider10.AlertParams

    override fun layoutContent(
        context: Context,
        rootView: RelativeLayout,
        headerView: View?,
        contentView: View?,
        footerView: View?,
        buttonWrapperView: View?
    ) {
        super.layoutContent(context, rootView, headerView, contentView, footerView, buttonWrapperView)

        // Runs after the base layout, so it replaces any background the base gave the root and
        // only the image's own white background shows.
        rootView.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Returning null supplies no title view for this dialog.
     */
    override fun createTitleView(context: Context): View? {
        return null
    }

    override fun createView(context: Context): View {
        return ImageView(context).apply {

            setViewTag(
                this,
                "tag_content_edit_text_view"
            )

            // If setImageDrawable was never called this is null, and the ImageView stays empty.
            setImageDrawable(
                params.imageDrawable
            )

            setPadding(0, 0, 0, 0)

            // With WRAP_CONTENT bounds this keeps the drawable's aspect ratio when it is scaled.
            adjustViewBounds = true

            setBackgroundColor(Color.WHITE)

            // The wrapper is built even when setImageClickListener was never called, in which case
            // it receives null.
            setOnClickListener(
                HMUINoDoubleOnClickListenerWrapper(
                    params.imageClickListener
                )
            )

            // The 30dp bottom margin leaves a gap under the image.
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).also {
                it.bottomMargin = context.resources.getDimensionPixelSize(
                    R.dimen.hmui_size_30dp
                )
            }
        }
    }

    override fun createButtonView(context: Context): View? {
        // showCloseButton comes from the base params; when it is false no button view is returned
        // at all.
        return if (!alertParams.showCloseButton) {
            null
        } else {
            LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL

                gravity = Gravity.CENTER_HORIZONTAL

                // The listener sits on the whole row, and the icon has no listener of its own. Any
                // exception from dismiss is printed instead of being propagated out of the click.
                setOnClickListener {
                    try {
                        dialog.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                addView(
                    ImageView(context).apply {
                        setViewTag(
                            this,
                            "tag_button_close"
                        )

                        setImageResource(
                            R.drawable.hmui_dialog_icon_close
                        )
                    }
                )

                // Full width together with CENTER_HORIZONTAL gravity centers the close icon across
                // the dialog.
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }
}
