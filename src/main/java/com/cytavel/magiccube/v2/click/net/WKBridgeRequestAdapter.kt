/*
 * Reads request fields from JS bridge SetStateFuncArgs. Module, action and params come from the
 * onNativeRequestEnd request map, and datasetChanged comes from args directly.
 */
package com.cytavel.magiccube.v2.click.net

import com.cytavel.magiccube.v2.js.bridges.model.SetStateFuncArgs
import java.util.HashMap

class WKBridgeRequestAdapter(private val args: SetStateFuncArgs) : IRequestAdapter {
    override fun isDatasetChanged(): Boolean {
        return args.datasetChanged
    }

    override fun getModule(): String {
        // A missing entry, or a value that is not a String, gives an empty string.
        return args.onNativeRequestEnd?.request?.get("module") as? String ?: ""
    }

    override fun getAction(): String {
        return args.onNativeRequestEnd?.request?.get("action") as? String ?: ""
    }

    override fun getParams(): HashMap<String, Any>? {
        // Null when missing or not a HashMap. Key and value types are not checked.
        return args.onNativeRequestEnd?.request?.get("params") as? HashMap<String, Any>
    }
}
