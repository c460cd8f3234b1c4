/*
 * Adds the image's src and fit strings to the fields resolved by the parent template.
 */
package com.cytavel.magiccube.v2.template

import com.cytavel.magiccube.model.contractmodel.ImageViewModel

class ImageTemplate(private val image: ImageViewModel) : Template(image) {

    override fun collectFields() {
        super.collectFields()
        resolveString(image.src)
        resolveString(image.fit)
    }
}
