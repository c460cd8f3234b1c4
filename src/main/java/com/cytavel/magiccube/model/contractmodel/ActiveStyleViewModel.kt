/*
 * Holds three optional style strings (background, border color and opacity), each marked as a
 * string property, in a model tied by annotation to ActiveStyleParser.
 */
package com.cytavel.magiccube.model.contractmodel

import com.cytavel.magiccube.model.TargetParser
import com.cytavel.magiccube.model.property.StringProperty
import com.cytavel.magiccube.parser.ActiveStyleParser

@TargetParser(targetClazz = ActiveStyleParser::class)
class ActiveStyleViewModel {
    @StringProperty
    var background: String? = null
    @StringProperty
    var borderColor: String? = null
    @StringProperty
    var opacity: String? = null
}
