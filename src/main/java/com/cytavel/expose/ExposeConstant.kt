/*
 * Holds the log tag shared by the expose checking code.
 */
package com.cytavel.expose

object ExposeConstant {
    const val TAG = "ExposeFrameLayout"
}
