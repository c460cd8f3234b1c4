/*
 * Contract for storing and reading one integer per announcement type, given a Context.
 */
package com.cytavel.library.announcement.inter

import android.content.Context

interface IAnnounceCache {
    fun getCacheValue(context: Context, type: Int): Int
    fun setCacheValue(context: Context, type: Int, value: Int)
}
