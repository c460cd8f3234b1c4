/*
 * Collects a span view's base fields, then resolves its main text's style and content, each
 * keyword's style and content, and finally maxRows.
 */
package com.cytavel.magiccube.v2.template

import com.cytavel.magiccube.model.contractmodel.SpanViewModel

class SpanTemplate(private val spanModel: SpanViewModel) : Template(spanModel) {
    override fun collectFields() {
        super.collectFields()
        // A null text skips its four fields, because each call receives null.
        resolveString(spanModel.text?.color)
        resolveString(spanModel.text?.content)
        resolveString(spanModel.text?.fontSize)
        resolveString(spanModel.text?.fontWeight)

        spanModel.keywords.forEach { keywordsModel ->
            resolveString(keywordsModel.color)
            resolveString(keywordsModel.content)
            resolveString(keywordsModel.fontSize)
            resolveString(keywordsModel.fontWeight)
        }

        resolveString(spanModel.maxRows)
    }
}
