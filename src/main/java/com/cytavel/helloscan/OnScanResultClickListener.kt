/*
 * Single-method callback that passes the clicked result's original string to its implementer.
 */
package com.cytavel.helloscan

interface OnScanResultClickListener {
    fun onResultClick(originalValue: String)
}
