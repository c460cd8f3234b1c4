/*
 * Persists one integer per integer key in a private preferences file, storing each key as its
 * decimal string.
 */
package com.cytavel.library.announcement

import android.content.Context
import android.util.Log
import com.cytavel.library.announcement.inter.IAnnounceCache

class AnnounceCacheManager : IAnnounceCache {
    companion object {
        private const val PREF_NAME = "hello_sp_announcement"
    }

    override fun getCacheValue(context: Context, key: Int): Int {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // A key that was never written reads as 0, and every read is logged.
        val it = prefs.getInt(key.toString(), 0)
        Log.e("fwc", "页面$key" + "轮播记录是--->" + it)
        return it
    }

    override fun setCacheValue(context: Context, key: Int, value: Int) {
        val sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val edit = sharedPreferences.edit()
        edit.putInt(key.toString(), value)
        // apply writes to disk asynchronously.
        edit.apply()
    }
}
