/*
 * Receiver for crash events, given an event key and string parameters.
 */
package com.cytavel.adapter.compose.utils

import java.util.HashMap

interface CrashCallBack {
    fun onCrash(key: String, map: HashMap<String, String>)
}
