/*
 * Clickable span that hands its text and link to clickAction when the link asks for a callback.
 * Otherwise it opens the trimmed link URL with WebStarter, doing nothing when the URL is empty.
 * Drawing drops the underline and applies bgColor and the parsed textColor.
 */
package com.cytavel.vehicle.ui.richtextview.span

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.vehicle.ui.richtextview.TextClickLink

class RichClickableSpan(
    private val text: String,
    private val textColor: String,
    private val textClickLink: TextClickLink,
    private val  isUnderlineText: Boolean = false,
    private val  bgColor: Int = 0,
    private var clickAction: ((String, TextClickLink) -> Unit)?
): ClickableSpan() {

    override fun onClick(widget: View) {
        val context = widget.context
        if (textClickLink.isNeedCallback) {
            clickAction?.invoke(text, textClickLink)
        } else {
            val linkUrl = textClickLink.textLinkUrl.takeIf { it.isNotEmpty() }
            linkUrl?.let {
                WebStarter.with(context).url(it.trim()).start()
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        ds.bgColor = bgColor
        // textColor must be a string that Color.parseColor accepts, such as #RRGGBB, or it throws
        // IllegalArgumentException.
        ds.color = Color.parseColor(textColor)
    }

}
