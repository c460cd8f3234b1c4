/*
 * Serializable holder for the preload result list of strings, which stays null until set.
 */
package com.cytavel.bifrost.reuqest.response

import java.io.Serializable

class BifrostPreloadObject : Serializable {
    var result: MutableList<String>? = null
}
