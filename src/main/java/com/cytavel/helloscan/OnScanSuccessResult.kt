/*
 * Single-method callback that delivers a scan result as a plain String.
 */
package com.cytavel.helloscan

interface OnScanSuccessResult {
    fun onScanSuccess(scanResult: String)
}
