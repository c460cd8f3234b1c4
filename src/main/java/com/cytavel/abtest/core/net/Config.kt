/*
 * Maps environment names, matching HelloABTestConfig.env values such as the default pro, to API
 * base URLs.
 */
package com.cytavel.abtest.core.net

object Config {
    val baseUrls = mapOf(
        "fat" to "https://fat-abapi.example/api",
        "uat" to "https://uat-abapi.example/api",
        "pre" to "https://pre-abapi.example/api",
        "pro" to "https://abapi.example/api"
    )
}
