package com.cytavel.magiccube.model.contractmodel

import com.cytavel.magiccube.model.TargetParser
import com.cytavel.magiccube.model.property.StringProperty
import com.cytavel.magiccube.parser.ImageParser

/**
 * Bound to ImageParser rather than a Lottie-specific parser, so src and fit are read the same way
 * as image properties.
 */
@TargetParser(targetClazz = ImageParser::class)
class LottieViewModel : BaseViewModel() {

    /**
     * image: string
     *
     * 图片链接，需以http或https协议开头
     */
    @StringProperty
    var src: String? = null

    /**
     * image: string
     *
     * fill: 拉伸
     * cover: 等比居中裁剪
     * contain: 等比缩放完全容纳，可能有留白
     */
    @StringProperty
    var fit: String? = null
}
