/*
 * Runtime-visible field marker; BaseAdView reads it reflectively to inject a ViewModel.
 */
package com.cytavel.ads.annotation

@MustBeDocumented
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class BindViewModel
