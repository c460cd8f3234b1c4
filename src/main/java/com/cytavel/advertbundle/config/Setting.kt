/*
 * Holds a single constant: the tag string for this module's logs.
 */
package com.cytavel.advertbundle.config

object Setting {
    const val LOG_TAG = "CommonAdvertBundle"
}
