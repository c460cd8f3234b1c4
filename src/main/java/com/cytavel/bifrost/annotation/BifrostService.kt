package com.cytavel.bifrost.annotation

/**
 * Names a bridge plugin (a BaseBiFrostPlugin): BifrostBridgeManager files the class under [name], the service
 * a tiny app's bridge call names.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class BifrostService(val name: String)
