/*
 * Holds an optional map of string keys to untyped values, defaulting null.
 */
package com.cytavel.userbundle.business.setinfo.model.entity

data class UserConfigsApolloModel(
    var configs: Map<String, Any?>? = null
)
