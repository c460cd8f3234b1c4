package com.cytavel.magiccube.model.contractmodel

import com.cytavel.magiccube.model.TargetParser
import com.cytavel.magiccube.model.property.StringProperty
import com.cytavel.magiccube.parser.TextParser

/**
 * A text node: its runs (under "text") and the most lines it shows.
 */
@TargetParser(targetClazz = TextParser::class)
class TextViewModel : BaseViewModel() {
    val text: ArrayList<RichTextModel> = ArrayList()

    @StringProperty
    var maxRows: String? = null
}
