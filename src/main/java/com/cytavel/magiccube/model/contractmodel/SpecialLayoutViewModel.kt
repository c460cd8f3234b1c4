/*
 * Carries a layout's width and height as nullable strings marked @StringProperty. It extends
 * BaseViewModel and names LayoutParser as its target parser.
 */
package com.cytavel.magiccube.model.contractmodel

import com.cytavel.magiccube.model.TargetParser
import com.cytavel.magiccube.model.property.StringProperty
import com.cytavel.magiccube.parser.LayoutParser

@TargetParser(LayoutParser::class)
class SpecialLayoutViewModel : BaseViewModel() {

    @StringProperty
    var width: String? = null

    @StringProperty
    var height: String? = null
}
