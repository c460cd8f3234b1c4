/*
 * Single-method callback that reports a Boolean on or off state for the light.
 */
package com.cytavel.helloscan

interface OnScanLightListener {
    fun onLightChanged(enable: Boolean)
}
