/*
 * Source-retained marker annotation for intercept type values; it leaves nothing at runtime.
 */
package com.cytavel.security.widget

@Target(
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY
)
@Retention(AnnotationRetention.SOURCE)
annotation class InterceptType
