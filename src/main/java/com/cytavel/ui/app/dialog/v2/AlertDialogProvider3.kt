/*
 * Builds an alert dialog whose optional title sits in a text view and whose message area shows a
 * single image held to a fixed size. The Builder collects settings into this class's AlertParams,
 * and create() hands that same params object to a fresh provider wrapped in an HMUIAlertDialog.
 * The two view factories read those params back through alertParams15 and return null for any part
 * that has nothing to show.
 */
package com.cytavel.ui.app.dialog.v2

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hello.pet.R
import com.cytavel.ui.app.dialog.HMUIAlertDialog
import com.cytavel.ui.util.setLineSpacingMultiplier

internal class AlertDialogProvider3 : BaseTopicAndButtonAlertDialogProviderV2() {

    class AlertParams : BaseTopicAndButtonAlertDialogProviderV2.AlertParams() {
        var imageDrawable: Drawable? = null
    }

    open class Builder(context: Context) : BaseTopicAndButtonAlertDialogProviderV2.Builder(context) {
        init {
            setOrientation(LinearLayout.VERTICAL)
        }

        /**
         * Stores the drawable on the params; the cast holds because createAlertParams below
         * supplies this subclass.
         */
        fun withImageDrawable(imageDrawable: Drawable): Builder {
            (alertParams as AlertParams).imageDrawable = imageDrawable
            return this
        }

        override fun createAlertParams(): BaseTopicAndButtonAlertDialogProviderV2.AlertParams {
            return AlertParams()
        }

        override fun create(): HMUIAlertDialog {
            return HMUIAlertDialog(this.context, AlertDialogProvider3().also {
                it.alertParams = alertParams
            })
        }
    }

    override fun createMessageView(context: Context): View? {
        // With no drawable set, no message view is made at all.
        val imageDrawable = alertParams15.imageDrawable ?: return null
        val imageView = ImageView(context)
        setViewTag(imageView, "tag_content_edit_text_view")
        imageView.setImageDrawable(imageDrawable)
        imageView.setPadding(
            0,
            context.resources.getDimensionPixelSize(R.dimen.hmui_size_20dp),
            0,
            0
        )
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.adjustViewBounds = true
        // These caps only bind because adjustViewBounds is on, so FIT_CENTER scales a large
        // drawable down to fit within the 70dp square while keeping its aspect ratio.
        imageView.maxHeight =
            context.resources.getDimensionPixelSize(R.dimen.hmui_size_70dp)
        imageView.maxWidth =
            context.resources.getDimensionPixelSize(R.dimen.hmui_size_70dp)
        return imageView
    }

    override fun createContentView(context: Context): View? {
        // A null or empty title yields no content view.
        return if (alertParams.title.isNullOrEmpty()) {
            null
        } else TextView(context).also {
            setViewTag(it, "tag_title_text_view")
            it.setPadding(
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_30dp),
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_15dp),
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_30dp),
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_15dp)
            )
            it.text = alertParams.title
            // The sp dimension already resolves to pixels, so the size is applied in PX units to
            // avoid scaling it twice.
            it.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_16sp).toFloat()
            )
            it.setTextColor(Color.BLACK)
            //title居中
            it.gravity = if (alertParams15.cancelable) Gravity.CENTER else Gravity.LEFT
            it.setLineSpacingMultiplier()
        }
    }

    /**
     * Typed view of alertParams; it is valid only while that field holds this class's AlertParams,
     * as set by Builder.create().
     */
    val alertParams15: AlertParams
        get() = alertParams as AlertParams
}
