/*
 * Wraps a callback in a broadcast receiver that listens, through the app-local
 * LocalBroadcastManager, for the medal close action and runs the callback when that action
 * arrives. Each registerReceiver call should be paired with unregisterReceiver, because the
 * manager holds this instance until then.
 */
package com.cytavel.userbundle.business.medal.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

class MedalReceiver(val callback: () -> Unit) : BroadcastReceiver() {

    companion object {
        const val medalCloseAction = "com.cytavel.userbundle.medal_action_close"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Null intents and intents with any other action are ignored.
        intent?.run {
            when (action) {
                medalCloseAction -> {
                    callback.invoke()
                }
            }
        }
    }

    fun registerReceiver(context: Context) {
        val intentFilter = IntentFilter()
        intentFilter.addAction(medalCloseAction)
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(this@MedalReceiver, intentFilter)
    }

    fun unregisterReceiver(context: Context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this@MedalReceiver)

    }
}
