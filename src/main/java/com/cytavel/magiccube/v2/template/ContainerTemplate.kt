/*
 * Adds the layout's background image and active background image to the fields resolved by the
 * parent template.
 */
package com.cytavel.magiccube.v2.template

import com.cytavel.magiccube.model.contractmodel.LayoutViewModel

open class ContainerTemplate(private val layout: LayoutViewModel) : Template(layout) {

    override fun collectFields() {
        super.collectFields()
        resolveString(layout.backgroundImage)
        resolveString(layout.activeBackgroundImage)
    }
}
