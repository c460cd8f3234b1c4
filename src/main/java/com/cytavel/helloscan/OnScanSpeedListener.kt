package com.cytavel.helloscan

/**
 * Speed updates arrive as Long values; onSpeedStop carries no payload.
 */
interface OnScanSpeedListener {
    fun onSpeedChanged(speed: Long)
    fun onSpeedStop()
}
