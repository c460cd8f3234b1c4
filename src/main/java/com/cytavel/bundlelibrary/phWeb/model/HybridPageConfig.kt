/*
 * Serializable settings for one hybrid page: version, URL, name, three feature toggles defaulting
 * off, a loading resource and optional pre-requests.
 */
package com.cytavel.bundlelibrary.phWeb.model

import java.io.Serializable

data class HybridPageConfig(
    var version: String = "",
    var pageUrl: String = "",
    var h5Name: String = "",
    var offlinePkgOpen: Boolean = false,
    var resourceOptimizeOpen: Boolean = false,
    var containerReuseOpen: Boolean = false,
    var pageLoadingResource: String = "",
    var preRequestList: List<PreRequestList>? = null
) : Serializable
