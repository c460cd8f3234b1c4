/*
 * Source-retained marker annotation for values that describe a shape to draw.
 */
package com.cytavel.security.widget

/**
 * 绘制图形
 */
@Target(
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY
)
@Retention(AnnotationRetention.SOURCE)
annotation class Shape
