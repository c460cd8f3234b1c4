/*
 * Callback pair that separates the granted and denied outcomes of a permission request.
 */
package com.cytavel.helloscan

interface ScanPermissionListener {
    fun onPermissionGranted()
    fun onPermissionDenied()
}
