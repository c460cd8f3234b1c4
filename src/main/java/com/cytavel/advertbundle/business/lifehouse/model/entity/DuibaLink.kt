/*
 * Wraps one nullable link string, which defaults to null.
 */
package com.cytavel.advertbundle.business.lifehouse.model.entity

data class DuibaLink(
    var link: String? = null
)
