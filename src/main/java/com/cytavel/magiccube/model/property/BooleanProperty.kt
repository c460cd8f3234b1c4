package com.cytavel.magiccube.model.property

/**
 * Marks a Boolean view-model field that the card parsers fill from the style's "true"/"false".
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class BooleanProperty
