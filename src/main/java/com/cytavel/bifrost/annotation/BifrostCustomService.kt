package com.cytavel.bifrost.annotation

/**
 * Names a custom embed view (a BaseEmbedView): BifrostBridgeManager registers the class for the embed [type].
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class BifrostCustomService(val type: String)
