package com.cytavel.magiccube.parser.widget

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView
import com.cytavel.magiccube.model.contractmodel.BaseViewModel
import com.cytavel.magiccube.model.contractmodel.RichTextModel
import com.cytavel.magiccube.model.contractmodel.SpanViewModel
import com.cytavel.magiccube.model.contractmodel.TextViewModel
import com.cytavel.magiccube.parser.DSLParser
import com.cytavel.magiccube.parser.engine.ColorParser
import com.cytavel.magiccube.parser.spans.WKMarginImageUrlSpan
import com.cytavel.magiccube.v2.configs.MagicConfig
import com.cytavel.magiccube.v2.template.Template

/**
 * A text node's widget. A "text" node joins its elements, each with its own colour, size and
 * weight, or an image (an element with a url); a "span" node shows its text with each keyword in
 * it highlighted. "max-rows" limits the lines, ending with an ellipsis.
 */
class TextWidget(context: Context, view: TextView, config: MagicConfig?) : BaseWidget<TextView>(context, view, config) {

    override fun render(viewModel: BaseViewModel, template: Template) {
        val builder = SpannableStringBuilder()
        val maxRows: String?
        when (viewModel) {
            is TextViewModel -> {
                maxRows = viewModel.maxRows
                viewModel.text.forEach { appendElement(builder, it, template) }
            }
            is SpanViewModel -> {
                maxRows = viewModel.maxRows
                viewModel.text?.let { appendElement(builder, it, template) }
                viewModel.keywords.forEach { highlight(builder, it, template) }
            }
            else -> return
        }
        val rows = template.getSafeMap(maxRows).asInteger() ?: 0
        if (rows > 0) {
            view.maxLines = rows
            view.ellipsize = TextUtils.TruncateAt.END
        }
        view.text = builder
        builder.getSpans(0, builder.length, WKMarginImageUrlSpan::class.java).forEach { it.loadImage() }
    }

    private fun appendElement(builder: SpannableStringBuilder, element: RichTextModel, template: Template) {
        val url = template.getSafeMap(element.url).asString()
        val start = builder.length
        if (!url.isNullOrBlank()) {
            builder.append(IMAGE_PLACEHOLDER)
            val width = template.getSafeMap(element.width).asString()?.let { DSLParser.parsePixel(it) } ?: 0
            val height = template.getSafeMap(element.height).asString()?.let { DSLParser.parsePixel(it) } ?: 0
            builder.setSpan(WKMarginImageUrlSpan(url, this, width, height), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return
        }
        val content = template.getSafeMap(element.content).value?.toString() ?: return
        builder.append(content)
        applyFont(builder, start, builder.length, element, template)
    }

    private fun highlight(builder: SpannableStringBuilder, keyword: RichTextModel, template: Template) {
        val content = template.getSafeMap(keyword.content).value?.toString()
        if (content.isNullOrEmpty()) return
        var index = builder.indexOf(content)
        while (index >= 0) {
            applyFont(builder, index, index + content.length, keyword, template)
            index = builder.indexOf(content, index + content.length)
        }
    }

    private fun applyFont(builder: SpannableStringBuilder, start: Int, end: Int, element: RichTextModel, template: Template) {
        if (start >= end) return
        template.getSafeMap(element.color).asString()?.takeIf { it.isNotBlank() }?.let {
            builder.setSpan(ForegroundColorSpan(ColorParser.parseColor(it)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        template.getSafeMap(element.fontSize).asString()?.takeIf { it.isNotBlank() }?.let {
            builder.setSpan(AbsoluteSizeSpan(DSLParser.parsePixel(it)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val weight = template.getSafeMap(element.fontWeight).asString()
        if (weight == "bold" || (weight?.toIntOrNull() ?: 0) >= 600) {
            builder.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /** An image of the text got its size: the text is laid out again. */
    fun markDirty() {
        view.requestLayout()
        view.invalidate()
    }

    private companion object {
        const val IMAGE_PLACEHOLDER = "\uFFFC"
    }
}
