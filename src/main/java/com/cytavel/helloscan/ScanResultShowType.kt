/*
 * Groups three Int show-type codes, 0 to 2, under an annotation kept only in source.
 */
package com.cytavel.helloscan

@Retention(AnnotationRetention.SOURCE)
annotation class ScanResultShowType {
    companion object {
        const val SINGLE = 0
        const val SINGLE_WITH_CENTER_POINT = 1
        const val MULTI_WITH_CENTER_POINT = 2
    }
}
