package com.cytavel.helloscan

/**
 * Scan start and speed updates; the speed arrives as a Long value.
 */
interface OnScanSpeedListener {
    fun onScanStart()
    fun onScanSpeed(speed: Long)
}
