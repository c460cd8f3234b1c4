package com.cytavel.magiccube.model.property

/**
 * Marks a view-model field that the card parsers fill with the style's value read as a JSON object
 * (or kept as the raw "${...}" expression until the data binds it).
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class MapProperty
