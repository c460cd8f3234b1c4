package com.cytavel.magiccube.model

import kotlin.reflect.KClass

/**
 * Names the parser that reads a view model from a card style node.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class TargetParser(val targetClazz: KClass<*>)
