/*
 * Holds an optional url, null when not supplied.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter.model

data class ActionEntity(
    val url: String? = null,
)
