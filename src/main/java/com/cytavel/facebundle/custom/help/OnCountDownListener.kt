/*
 * Called once the countdown finishes, after the text view is hidden.
 */
package com.cytavel.facebundle.custom.help

interface OnCountDownListener {
    fun onCountDownFinished()
}
