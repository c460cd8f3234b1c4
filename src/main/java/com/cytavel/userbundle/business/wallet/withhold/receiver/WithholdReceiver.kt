/*
 * Broadcast receiver that turns intents carrying one action string into a callback with a type
 * string and a boolean status. The listener has to be registered through the setter before a
 * broadcast arrives, or the broadcast is dropped without effect.
 */
package com.cytavel.userbundle.business.wallet.withhold.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class WithholdReceiver : BroadcastReceiver() {

    private var statusListener: OnWithholdStatusListener? = null

    companion object {
        const val ACTION_WITHHOLD = "com.cytavel.sign.withhold"
    }

    fun setWithholdStatusListener(withholdStatusListener: OnWithholdStatusListener) {
        this.statusListener = withholdStatusListener
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The action match ignores case, and an intent with any other action is ignored.
        if (ACTION_WITHHOLD.equals(intent.action, true)) {
            with(intent) {
                // A missing type extra becomes an empty string and a missing status extra becomes
                // false, so the listener never gets null.
                val type = getStringExtra("type") ?: ""
                val status = getBooleanExtra("status", false)
                statusListener?.onWithholdStatusChanged(type, status)
            }
        }
    }

    interface OnWithholdStatusListener {
        fun onWithholdStatusChanged(type: String, status: Boolean)
    }
}
