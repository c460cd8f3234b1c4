/*
 * Builds a dialog body from the first available of three sources: a layout resource inflated
 * as-is, a message TextView, or, when there is no text, an empty ImageView that only adds bottom
 * padding. The Builder stores the text and layout id in its AlertParams and sets a 14sp text size
 * in pixels during init. create() hands that object to a new provider wrapped in HMUIAlertDialog,
 * and createView reads it through params.
 */
package com.cytavel.ui.app.dialog.v2

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hello.pet.R
import com.cytavel.ui.app.dialog.HMUIAlertDialog
import com.cytavel.ui.util.setLineSpacingMultiplier

open class AlertDialogProvider1_2_4_X : BaseTopicAndButtonAlertDialogProviderV2() {

    private val params: com.cytavel.ui.app.dialog.v2.AlertDialogProvider1_2_4_X.AlertParams get() = alertParams as com.cytavel.ui.app.dialog.v2.AlertDialogProvider1_2_4_X.AlertParams

    override fun createView(context: Context): View {
        // A layout set on the builder takes the message's place.
        if (params.layoutRes != 0) {
            // With a null root, LayoutInflater ignores the layout_* attributes on the inflated
            // layout's root element.
            return LayoutInflater.from(context).inflate(params.layoutRes, null)
        }
        // Null or empty text yields an ImageView with no drawable, which serves as 20dp of bottom
        // spacing.
        return if(params.text.isNullOrEmpty()) {
            ImageView(
                context
            ).also {
                it.setPadding(
                    0,
                    0,
                    0,
                    context.resources.getDimensionPixelSize(
                        R.dimen.hmui_size_20dp
                    )
                )
            }
        } else {
            // The message gets 24dp padding on each side, 16dp on top and 20dp below.
            TextView(context)
                .also {
                    setViewTag(
                        it,
                        "tag_content_text_view"
                    )

                    it.text = params.text

                    // textSize3 already holds pixels, because it comes from getDimensionPixelSize
                    // in the Builder's init.
                    it.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.textSize3.toFloat())

                    it.setTextColor(
                        ContextCompat.getColor(context, R.color.hmui_config_color_5A6066)
                    )

                    // Center a single line of text, otherwise align it to the left
                    it.post {
                        // lineCount is 0 until the text has been laid out, so the check runs in a
                        // posted task. Until that task runs, the view uses its default gravity.
                        it.gravity = if (it.lineCount == 1) {
                            Gravity.CENTER
                        } else {
                            Gravity.LEFT
                        }
                    }

                    it.typeface = Typeface.DEFAULT

                    it.setLineSpacingMultiplier()

                    it.setPadding(
                        context.resources.getDimensionPixelSize(
                            R.dimen.hmui_size_24dp
                        ),
                        context.resources.getDimensionPixelSize(
                            R.dimen.hmui_size_16dp
                        ),
                        context.resources.getDimensionPixelSize(
                            R.dimen.hmui_size_24dp
                        ),
                        context.resources.getDimensionPixelSize(
                            R.dimen.hmui_size_20dp
                        )
                    )
                }
        }
    }

    open class Builder(
        context: Context
    ) : BaseTopicAndButtonAlertDialogProviderV2.Builder(context) {

        /**
         * The cast here works only because the base builder has already created alertParams
         * through createAlertParams by the time this init runs.
         */
        init {
            setOrientation(LinearLayout.HORIZONTAL)

            (alertParams as AlertParams).textSize3 = context.resources.getDimensionPixelSize(
                R.dimen.hmui_size_14sp
            )
        }

        override fun createAlertParams(): BaseTopicAndButtonAlertDialogProviderV2.AlertParams {
            return AlertParams()
        }

        fun setText(charSequence: CharSequence): Builder {
            val p = alertParams as AlertParams
            p.text = charSequence
            return this
        }

        /**
         * 0 means no layout, and createView then falls back to the text or the spacer.
         */
        fun setLayoutRes(layoutRes: Int): Builder {
            (alertParams as AlertParams).layoutRes = layoutRes
            return this
        }

        override fun create(): HMUIAlertDialog {
            return HMUIAlertDialog(context, AlertDialogProvider1_2_4_X().also {
                it.alertParams = alertParams
            })
        }
    }

    class AlertParams : BaseTopicAndButtonAlertDialogProviderV2.AlertParams() {
        var text: CharSequence? = null

        /**
         * Holds a size in pixels that is passed to setTextSize with COMPLEX_UNIT_PX.
         */
        var textSize3 = 0

        var layoutRes = 0
    }
}
