package com.cytavel.magiccube.model.contractmodel

import com.cytavel.magiccube.model.TargetParser
import com.cytavel.magiccube.model.property.StringProperty
import com.cytavel.magiccube.parser.SpanParser

/**
 * A text node whose keywords are styled apart from the rest of its text.
 */
@TargetParser(targetClazz = SpanParser::class)
class SpanViewModel : BaseViewModel() {
    var text: RichTextModel? = null

    val keywords: ArrayList<RichTextModel> = ArrayList()

    @StringProperty
    var maxRows: String? = null
}
