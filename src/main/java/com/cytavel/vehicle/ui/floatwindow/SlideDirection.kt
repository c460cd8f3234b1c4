/*
 * Integer constants for where a floating window snaps after a drag or its first draw: nearer edge,
 * left, right, or nowhere.
 */
package com.cytavel.vehicle.ui.floatwindow

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

class SlideDirection {
    companion object{
        const val AUTO = 0
        const val LEFT = 1
        const val RIGHT = 2
        const val NONE = 3
    }
    /**
     * Marker only: nothing shown checks that an annotated value is one of these constants.
     */
    @Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Direction
}
