/*
 * Collects a progress view's base fields, then passes its color, max and current progress to
 * resolveString.
 */
package com.cytavel.magiccube.v2.template

import com.cytavel.magiccube.model.contractmodel.ProgressViewModel

class ProgressTemplate(private val progressModel: ProgressViewModel) : Template(progressModel) {
    override fun collectFields() {
        super.collectFields()
        resolveString(progressModel.progressColor)
        resolveString(progressModel.maxProgress)
        resolveString(progressModel.progress)
    }
}
