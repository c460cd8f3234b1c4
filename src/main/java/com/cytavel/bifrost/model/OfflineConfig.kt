/*
 * Wraps a version, a description and a list of offline package entries, and checks that all three
 * are present.
 */
package com.cytavel.bifrost.model

import android.text.TextUtils

data class OfflineConfig(var version: String? = null,
                         var description: String? = null,
                         var mPaaSOfflineList:List<MPaaSOfflineItem>? = null
) {
    fun isValid(): Boolean {
        if (TextUtils.isEmpty(this.version)) {
            return false
        } else if (TextUtils.isEmpty(this.description)) {
            return false
        } else {
            // The list must be non-null and non-empty, but the entries inside it are not checked.
            return mPaaSOfflineList != null && mPaaSOfflineList?.size != 0
        }
    }
}
