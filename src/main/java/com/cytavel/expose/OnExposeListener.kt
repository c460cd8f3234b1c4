/*
 * Callback that receives the length of the exposed span, in seconds, from an expose layout.
 */
package com.cytavel.expose

interface OnExposeListener {

    fun onExpose(seconds: Float)

}
