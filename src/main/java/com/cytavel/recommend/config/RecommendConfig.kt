/*
 * Top-level constants for the recommend module, plus a map style id picked by environment. The id
 * is resolved lazily on the first getGdMapStyleId call: the prod id when the environment name
 * equals "pro", the test id otherwise.
 */
package com.cytavel.recommend.config

import android.text.TextUtils
import com.cytavel.gateway.EnvironmentManger

const val platformName = "eco_android_platform"
const val mapKey = "YOUR_PLATFORM_KEY"
const val maxRadius = 100f
const val maxItems = 200
const val itemLimit = 100
const val timeoutSeconds = 30
const val zoomLevel = 17f
const val retryCount = 5
const val mapStyleIdProd = "7c434ea8bee729d7e31331db9253f396"
const val mapStyleIdTest = "7c434ea8bee729d7e31331db9253f396"
/**
 * Evaluated once, so a later environment change does not alter the cached id.
 */
private val gdMapStyleIdLazy: String by lazy {
    if (TextUtils.equals(EnvironmentManger.getInstance().environmentName, "pro")) {
        mapStyleIdProd
    } else {
        mapStyleIdTest
    }
}

fun getGdMapStyleId(): String {
    return gdMapStyleIdLazy
}

const val batchSize = 5
const val minCount = 2
