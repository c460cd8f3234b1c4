/*
 * Serializable preload response whose outputs holds the result object and stays null until set.
 */
package com.cytavel.bifrost.reuqest.response

import java.io.Serializable

class BifrostPreloadResponse : Serializable {
    var outputs: BifrostPreloadObject? = null
}
