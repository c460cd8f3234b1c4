/*
 * Called after the user comes back from the settings screen.
 */
package com.cytavel.bundlelibrary.permission

interface OnSettingPermissionListener {
    fun onReturnFromSettings()
}
