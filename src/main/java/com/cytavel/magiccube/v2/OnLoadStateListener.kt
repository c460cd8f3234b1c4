/*
 * Callback contract through which a card reports each load's outcome: failure with a code and
 * message, or success.
 */
package com.cytavel.magiccube.v2

interface OnLoadStateListener {
    fun onLoadFailed(code: Int, msg: String?)
    fun onLoadSuccess()
}
