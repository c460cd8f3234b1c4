/*
 * Holds a progress bar's settings as nullable strings: the current progress, the maximum progress
 * and the bar color. Each field is marked @StringProperty, and the class extends BaseViewModel and
 * names ProgressParser as its target parser.
 */
package com.cytavel.magiccube.model.contractmodel

import com.cytavel.magiccube.model.TargetParser
import com.cytavel.magiccube.model.property.StringProperty
import com.cytavel.magiccube.parser.ProgressParser

@TargetParser(targetClazz = ProgressParser::class)
class ProgressViewModel : BaseViewModel(){

    /**
     * progress：string
     *
     * 进度, 取值为number或default字段返回值, 为默认值00
     */
    @StringProperty
    var progress: String? = null

    /**
     * maxProgress：string
     *
     * 最大进度, 取值为number或default字段返回值
     */
    @StringProperty
    var maxProgress: String? = null

    /**
     * color：string
     *
     * 进度条颜色
     */
    @StringProperty
    var progressColor: String? = null

}
