/*
 * Declares the intent extra key that marks a launch as coming from a scheme.
 */
package com.cytavel.support.router

const val FROM_SCHEME_EXTRA = "is_from_scheme"
