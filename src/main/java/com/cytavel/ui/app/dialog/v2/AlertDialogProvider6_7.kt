/*
 * Builds an alert dialog with an image part and a centered title and description. The Builder
 * stores the image, the text and a full-width flag in this class's AlertParams, and create() hands
 * that object to a new provider inside an HMUIAlertDialog. createMessageView picks between a
 * stretched full-width image and a fixed 64dp icon, and returns null when no image is set.
 * createContentView always returns a vertical column, which stays empty when neither title nor
 * content text is set.
 */
package com.cytavel.ui.app.dialog.v2

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hello.pet.R
import com.cytavel.ui.app.dialog.HMUIAlertDialog
import com.cytavel.ui.util.setLineSpacingMultiplier

internal class AlertDialogProvider6_7 : BaseTopicAndButtonAlertDialogProviderV2() {

    class AlertParams : BaseTopicAndButtonAlertDialogProviderV2.AlertParams() {
        var imageDrawable: Drawable? = null
        var contentText: CharSequence? = null
        /**
         * False by default, which selects the 64dp icon layout.
         */
        var useFullWidthImage: Boolean = false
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

        /**
         * Switches the message view between the 64dp icon and an image stretched to full width.
         */
        fun withUseFullWidthImage(useFullWidthImage: Boolean): Builder {
            (alertParams as AlertParams).useFullWidthImage = useFullWidthImage
            return this
        }

        override fun createAlertParams(): BaseTopicAndButtonAlertDialogProviderV2.AlertParams {
            return AlertParams()
        }

        override fun create(): HMUIAlertDialog {
            return HMUIAlertDialog(this.context, AlertDialogProvider6_7().also {
                it.alertParams = alertParams
            })
        }
    }

    override fun createContentView(context: Context): View? {
        // The column is returned even when both texts are empty, so callers get an empty view
        // rather than null.
        return LinearLayout(context).also {
            it.orientation = LinearLayout.VERTICAL

            if (!alertParams.title.isNullOrEmpty()) {
                TextView(context).also { tvTitle ->
                    setViewTag(tvTitle, "tag_title_text_view")
                    if (alertParams16.contentText.isNullOrEmpty()) {
                        //间距
                    }
                    tvTitle.setPadding(
                        context.resources.getDimensionPixelSize(R.dimen.hmui_size_24dp), 0,
                        context.resources.getDimensionPixelSize(R.dimen.hmui_size_24dp),
                        context.resources.getDimensionPixelSize(R.dimen.hmui_size_20dp)
                    )
                    // Fake bold thickens the paint stroke, so the title looks bold without needing
                    // a bold typeface.
                    tvTitle.paint.isFakeBoldText = true
                    tvTitle.text = alertParams16.title
                    tvTitle.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        context.resources.getDimensionPixelSize(R.dimen.hmui_size_18sp).toFloat()
                    )
                    //标题文字
                    tvTitle.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.hmui_config_color_1A242729
                        )
                    )
                    //内容居中
                    tvTitle.gravity = Gravity.CENTER
                    tvTitle.setLineSpacingMultiplier()
                }.let { tvTitle ->
                    it.addView(tvTitle)
                }

            }

            // Content text is shown only when it is non-null and non-empty.
            alertParams16.contentText?.let { s ->

                if (s.isNotEmpty()) {

                    TextView(context).also { tvContent ->
                        setViewTag(tvContent, "tag_content_text_view")
                        tvContent.text = alertParams16.contentText
                        tvContent.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            tvContent.resources.getDimensionPixelSize(R.dimen.hmui_size_14sp)
                                .toFloat()
                        )
                        //描述文字
                        tvContent.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.hmui_config_color_5A6066
                            )
                        )
                        //内容居中
                        tvContent.gravity = Gravity.CENTER

                        // The default typeface keeps the description at regular weight next to the
                        // fake-bold title.
                        tvContent.typeface = Typeface.DEFAULT
                        tvContent.setLineSpacingMultiplier()

                        // A 12dp bottom padding is the only gap below the description; the title
                        // above uses 20dp.
                        tvContent.setPadding(
                            context.resources.getDimensionPixelSize(R.dimen.hmui_size_24dp), 0,
                            context.resources.getDimensionPixelSize(R.dimen.hmui_size_24dp),
                            context.resources.getDimensionPixelSize(R.dimen.hmui_size_12dp)
                        )
                    }.let { tv ->
                        it.addView(tv)
                    }
                }
            }


        }
    }

    override fun createMessageView(context: Context): View? {
        // No drawable means no message view in either mode.
        val imageDrawable = alertParams16.imageDrawable ?: return null
        if (alertParams16.useFullWidthImage) {
            val imageView = ImageView(context)
            setViewTag(imageView, "tag_content_edit_text_view")
            imageDrawable.let { imageView.setImageDrawable(it) }
            imageView.setPadding(
                0,
                0,
                0,
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_15dp)
            )
            // FIT_XY with adjustViewBounds stretches the image across the full width while the
            // view's height follows the drawable's aspect ratio.
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            imageView.adjustViewBounds = true
            // Full width and wrapped height, so the bounds adjustment above sets the height.
            imageView.layoutParams =
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return imageView
        }

        // Icon mode wraps a fixed-size image in a centered vertical column.
        return LinearLayout(context).also {
            it.orientation = LinearLayout.VERTICAL

            ImageView(context).let { iconView ->
                iconView.setImageDrawable(imageDrawable)
                iconView.scaleType = ImageView.ScaleType.FIT_XY
                // A square 64dp box with FIT_XY stretches any drawable to exactly that square.
                val iconSize = context.resources.getDimensionPixelSize(R.dimen.hmui_size_64dp)
                iconView.layoutParams =
                    LinearLayout.LayoutParams(
                        iconSize,
                        iconSize
                    )
                it.gravity = Gravity.CENTER
                // Only a bottom margin is set, at half of 24dp; for example, 36 px when 24dp
                // resolves to 72 px.
                val iconMarginVertical =
                    context.resources.getDimensionPixelSize(R.dimen.hmui_size_24dp)
                (iconView.layoutParams as LinearLayout.LayoutParams).setMargins(
                    0, 0, 0,
                    iconMarginVertical / 2
                )
                it.addView(iconView)

            }

        }


    }

    /**
     * Typed view of alertParams, valid while that field holds this class's AlertParams as set by
     * Builder.create().
     */
    val alertParams16: AlertParams
        get() = alertParams as AlertParams
}
