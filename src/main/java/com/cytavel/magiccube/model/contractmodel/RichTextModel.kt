package com.cytavel.magiccube.model.contractmodel

import com.cytavel.magiccube.model.TargetParser
import com.cytavel.magiccube.model.property.StringProperty
import com.cytavel.magiccube.parser.RichTextParser

/**
 * One run of a text node (or an inline image when url is set).
 */
@TargetParser(targetClazz = RichTextParser::class)
class RichTextModel {
    @StringProperty var content: String? = null
    @StringProperty var color: String? = null
    @StringProperty var fontSize: String? = null
    @StringProperty var fontWeight: String? = null
    @StringProperty var url: String? = null
    @StringProperty var width: String? = null
    @StringProperty var height: String? = null
}
