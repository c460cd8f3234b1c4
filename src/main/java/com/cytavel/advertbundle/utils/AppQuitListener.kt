/*
 * A callback that is invoked when the main activity is finally destroyed.
 */
package com.cytavel.advertbundle.utils

interface AppQuitListener {
    fun onAppQuit()
}
