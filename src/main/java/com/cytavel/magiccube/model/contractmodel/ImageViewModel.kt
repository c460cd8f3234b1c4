/*
 * Extends BaseViewModel with optional image source and fit strings, each marked as a string
 * property, and is tied by annotation to ImageParser.
 */
package com.cytavel.magiccube.model.contractmodel

import com.cytavel.magiccube.model.TargetParser
import com.cytavel.magiccube.model.property.StringProperty
import com.cytavel.magiccube.parser.ImageParser

/**
 * <pre>
 *     desc : 图片控件ViewModel
 * </pre>
 */
@TargetParser(targetClazz = ImageParser::class)
class ImageViewModel : BaseViewModel() {
    @StringProperty
    var src: String? = null
    @StringProperty
    var fit: String? = null
}
