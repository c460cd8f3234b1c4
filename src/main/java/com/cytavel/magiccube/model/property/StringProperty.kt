package com.cytavel.magiccube.model.property

/**
 * Marks a view-model field that the card parsers fill with the style's value as a plain string.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class StringProperty
