/*
 * Adds the countdown's offset, deadline, interval, step, stop and counting type to the container's
 * fields; collectStyle returns the layout object itself, while resolved values stay in the cache.
 */
package com.cytavel.magiccube.v2.template

import com.cytavel.magiccube.model.contractmodel.LayoutViewModel

class CountDownTemplate(private val layout: LayoutViewModel) : ContainerTemplate(layout) {

    override fun collectFields() {
        super.collectFields()
        resolveString(layout.clockOffset)
        resolveString(layout.deadline)
        resolveString(layout.interval)
        resolveString(layout.step)
        resolveString(layout.stop)
        resolveString(layout.countingType)
    }

    fun collectStyle(): LayoutViewModel {
        return layout
    }
}
