/*
 * Builds an alert dialog whose body is an optional line of description text followed by a
 * full-width image at the bottom. The Builder fills this class's AlertParams, and create() passes
 * that object to a new provider inside an HMUIAlertDialog. createContentView reads the params
 * through alertParams17 and always returns a vertical column holding the image view, with the text
 * above it only when there is text. The image's top padding changes with whether that text is
 * present.
 */
package com.cytavel.ui.app.dialog.v2

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hello.pet.R
import com.cytavel.ui.app.dialog.HMUIAlertDialog
import com.cytavel.ui.util.setLineSpacingMultiplier

/**
 * Desc 图片在底部的排版
 *
 */
internal open class AlertDialogProvider8 : BaseTopicAndButtonAlertDialogProviderV2() {

    class AlertParams : BaseTopicAndButtonAlertDialogProviderV2.AlertParams() {
        /**
         * Both fields stay null until set through the Builder, and either may remain null.
         */
        var contentText: CharSequence? = null
        var imageDrawable: Drawable? = null
    }

    open class Builder(context: Context) : BaseTopicAndButtonAlertDialogProviderV2.Builder(context) {
        init {
            setOrientation(LinearLayout.HORIZONTAL)
        }

        fun withImageDrawable(imageDrawable: Drawable): Builder {
            (alertParams as AlertParams).imageDrawable = imageDrawable
            return this
        }

        fun withContentText(charSequence: CharSequence): Builder {
            (alertParams as AlertParams).contentText = charSequence
            return this
        }

        override fun createAlertParams(): BaseTopicAndButtonAlertDialogProviderV2.AlertParams {
            return AlertParams()
        }

        override fun create(): HMUIAlertDialog {
            return HMUIAlertDialog(this.context, AlertDialogProvider8().also {
                it.alertParams = alertParams
            })
        }
    }

    override fun createContentView(context: Context): View? {
        // The column is returned whatever the params hold, so this provider never yields a null
        // content view.
        return LinearLayout(context).also {
            it.orientation = LinearLayout.VERTICAL


            // The text view is added only for non-null, non-empty content text.
            alertParams17.contentText?.let { s ->

                if (!s.isNullOrEmpty()) {
                    TextView(context).also { tvContent ->
                        setViewTag(tvContent, "tag_content_text_view")
                        tvContent.text = alertParams17.contentText
                        tvContent.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            context.resources.getDimensionPixelSize(R.dimen.hmui_size_14sp)
                                .toFloat()
                        )
                        tvContent.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.hmui_config_color_666666
                            )
                        )
                        tvContent.typeface = Typeface.DEFAULT
                        tvContent.setLineSpacingMultiplier()
                        // The text gets 16dp of top padding and none at the bottom, so the image
                        // below supplies the gap between the two.
                        tvContent.setPadding(
                            context.resources.getDimensionPixelSize(R.dimen.hmui_size_24dp),
                            context.resources.getDimensionPixelSize(R.dimen.hmui_size_16dp),
                            context.resources.getDimensionPixelSize(R.dimen.hmui_size_24dp),
                            0
                        )
                    }.let { tvContent ->
                        it.addView(
                            tvContent,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    }
                }
            }

            // The image view is added even when no drawable was set; setImageDrawable(null) then
            // leaves it empty.
            ImageView(context).let { imageView ->
                setViewTag(imageView, "tag_content_edit_text_view")
                // Despite its name, this value becomes the image's top padding: 12dp below a
                // description, and 16dp when there is none, which matches the 16dp top padding the
                // description itself would have had.
                val bottomMargin =
                    context.resources.getDimensionPixelSize(R.dimen.hmui_size_12dp).let { i ->
                        alertParams17.contentText.let { j ->
                            if (j.isNullOrEmpty()) {
                                context.resources.getDimensionPixelSize(R.dimen.hmui_size_16dp)
                            } else {
                                i
                            }
                        }
                    }
                alertParams17.imageDrawable.let { imageDrawable ->
                    imageView.setImageDrawable(imageDrawable)
                }
                // FIT_XY with adjustViewBounds and full width lets the image span the padded
                // width, with its height following the drawable's proportions.
                imageView.scaleType = ImageView.ScaleType.FIT_XY
                imageView.adjustViewBounds = true
                imageView.setPadding(
                    context.resources.getDimensionPixelSize(R.dimen.hmui_size_24dp),
                    bottomMargin,
                    context.resources.getDimensionPixelSize(R.dimen.hmui_size_24dp),
                    context.resources.getDimensionPixelSize(R.dimen.hmui_size_20dp)
                )
                imageView
            }.let { imageView ->
                it.addView(
                    imageView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }

        }
    }

    /**
     * Typed view of alertParams, valid while that field holds this class's AlertParams as set by
     * Builder.create().
     */
    private val alertParams17: AlertParams
        get() = alertParams as AlertParams
}
