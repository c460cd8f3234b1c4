/*
 * Abstracts a web view host: adding JavaScript interfaces, loading URLs, evaluating scripts, and
 * reading its URL and Activity.
 */
package com.bytedance.sdk.bridge.js.b

import android.app.Activity

interface a {
    fun addJavascriptInterface(obj: Any, name: String)
    fun loadUrl(url: String)
    fun a(script: String, callback: Any?)
    fun getUrl(): String?
    fun getActivity(): Activity?
}
