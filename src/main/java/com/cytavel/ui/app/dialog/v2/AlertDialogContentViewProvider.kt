/*
 * Shows a caller-supplied view as the dialog body. The Builder stores the view in its own
 * AlertParams, and create() gives that params object to a new provider inside an HMUIAlertDialog.
 * createView then wraps the view in a vertical LinearLayout at full width and wrapped height.
 */
package com.cytavel.ui.app.dialog.v2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.cytavel.ui.app.dialog.HMUIAlertDialog

open class AlertDialogContentViewProvider : BaseTopicAndButtonAlertDialogProviderV2() {

    private val params: AlertParams get() = alertParams as AlertParams

    override fun createView(context: Context): View {
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL

            // ViewGroup.addView rejects a null child, so setContentView must be called before the
            // dialog builds its views. A view that already has a parent also cannot be added here.
            addView(
                params.contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    class AlertParams : BaseTopicAndButtonAlertDialogProviderV2.AlertParams() {
        var contentView: View? = null
    }

    class Builder(
        context: Context
    ) : BaseTopicAndButtonAlertDialogProviderV2.Builder(context) {

        init {
            setOrientation(LinearLayout.HORIZONTAL)
        }

        override fun createAlertParams(): BaseTopicAndButtonAlertDialogProviderV2.AlertParams {
            return AlertParams()
        }

        fun setContentView(
            contentView: View
        ): Builder {
            val p = alertParams as AlertParams
            p.contentView = contentView

            return this
        }

        override fun create(): HMUIAlertDialog {
            return HMUIAlertDialog(context, AlertDialogContentViewProvider().also {
                it.alertParams = alertParams
            })
        }
    }
}
