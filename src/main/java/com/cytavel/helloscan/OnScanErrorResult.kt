/*
 * Single-method callback that hands an Int error code to its implementer.
 */
package com.cytavel.helloscan

interface OnScanErrorResult {
    fun onScanError(errorCode: Int)
}
