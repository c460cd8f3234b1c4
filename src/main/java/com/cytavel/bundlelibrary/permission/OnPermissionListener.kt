/*
 * Receives the outcome of a PermissionHelper request.
 */
package com.cytavel.bundlelibrary.permission

interface OnPermissionListener {
    fun onPermissionGranted()
    fun onPermissionDenied()
}
