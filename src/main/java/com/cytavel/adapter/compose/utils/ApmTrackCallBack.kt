/*
 * Default tracking function: a callable taking an event key and parameters that discards both,
 * since track is empty.
 */
package com.cytavel.adapter.compose.utils

import java.util.HashMap

class ApmTrackCallBack : (String, HashMap<String, String>) -> Unit {

    override fun invoke(key: String, map: HashMap<String, String>) {
        track(key, map)
    }

    fun track(key: String, map: HashMap<String, String>) {
        // 默认空实现
    }

}
