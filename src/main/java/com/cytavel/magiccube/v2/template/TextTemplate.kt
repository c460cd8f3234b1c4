/*
 * Collects a text view's base fields and maxRows, then resolves seven fields of every text
 * element.
 */
package com.cytavel.magiccube.v2.template

import com.cytavel.magiccube.model.contractmodel.TextViewModel

class TextTemplate(private val textModel: TextViewModel) : Template(textModel) {
    override fun collectFields() {
        super.collectFields()
        resolveString(textModel.maxRows)
        // Each element's color, content, font size, weight, url, width and height are resolved in
        // turn. An empty list adds nothing.
        textModel.text.forEach { textElement ->
            resolveString(textElement.color)
            resolveString(textElement.content)
            resolveString(textElement.fontSize)
            resolveString(textElement.fontWeight)
            resolveString(textElement.url)
            resolveString(textElement.width)
            resolveString(textElement.height)
        }
    }
}
