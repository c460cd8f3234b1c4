/*
 * Mutable holder pairing a search keyword with a count, enabled flag and optional icon.
 */
package com.synerel.search

import android.graphics.drawable.Drawable

class SearchBean {

    /**
     * 关键词
     */
    var keyword: String? = null

    var count = 0

    var enabled = false
    var icon: Drawable? = null

}
