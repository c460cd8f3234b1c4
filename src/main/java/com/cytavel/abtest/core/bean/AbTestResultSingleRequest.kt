/*
 * A serializable holder for one experiment request's cache state, custom variables and default
 * arguments, with every field mutable.
 */
package com.cytavel.abtest.core.bean

import java.io.Serializable

data class AbTestResultSingleRequest(
    var experimentId: String = "",
    var cacheTime: Long = 0,
    var cacheVersion:String = "",
    var customVariable:MutableMap<String, String>? = null,
    var defaultArgs:MutableMap<String, String>? = null,
    var isNewLoad:Boolean = false,
    var configVersion:String = "",
):Serializable
