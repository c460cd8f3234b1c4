/*
 * Source-retained marker annotation for gradient type values, usable on parameters, fields,
 * functions and properties.
 */
package com.cytavel.security.widget

/**
 * 渐变类型
 */
@Target(
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY
)
@Retention(AnnotationRetention.SOURCE)
annotation class GradientType
