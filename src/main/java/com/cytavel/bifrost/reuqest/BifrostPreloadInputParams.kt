/*
 * Carries city code, OS and platform as the preload request input.
 */
package com.cytavel.bifrost.reuqest

class BifrostPreloadInputParams(
    val cityCode: String? = "",
    val os: String? = "",
    val platform: String? = ""
)
