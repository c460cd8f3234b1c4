/*
 * Listens for socket-notification broadcasts and, when one signals an H5 configuration change,
 * asks the config center to refresh the "h5offline" module. The owner must pair each register call
 * with an unregister call. onReceive reads the notify code and body extras and acts only on code
 * 9000. Even then, it acts only when the JSON body's noType is "h5ConfChange".
 */
package com.cytavel.bundlelibrary.phWeb

import android.content.Context
import android.content.Intent
import com.cytavel.bundlelibrary.business.receiver.BaseReceiver
import com.cytavel.bundlelibrary.util.BroadcastUtils
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.publicbundle.logger.Logger
import org.json.JSONException
import org.json.JSONObject

class WebContainerReceiver : BaseReceiver() {

    companion object {
        private const val TCP_CONFIG_CHANGE_CODE = 9000
        private const val CONFIG_GROUP = "h5offline"
    }

    fun register(context: Context) {
        Logger.debugTagged("WebContainerReceiver", "register")
        BroadcastUtils.registerDefaultReceiver(context, this)
    }

    fun unregister(context: Context) {
        try {
            Logger.debugTagged("WebContainerReceiver", "unRegister")
            context.unregisterReceiver(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        intent ?: return
        when (intent.action) {
            "com.talrelia.cksocketkit.socketmanager.action_tcp_notify" -> {
                // A missing or non-numeric code becomes 0, which never matches the config-change
                // code.
                val notifyCode = intent.getStringExtra("com.talrelia.cksocketkit.socketmanager.notifyCode")?.toIntOrNull() ?: 0
                val notifyBody = intent.getStringExtra("com.talrelia.cksocketkit.socketmanager.notifyBody")
                Logger.debugTagged("WebContainerReceiver", "----------> $notifyCode : $notifyBody")
                if (notifyCode == TCP_CONFIG_CHANGE_CODE) {
                    // notifyBody is expected to be valid JSON here; a null or malformed body
                    // is ignored.
                    val noType = try {
                        JSONObject(notifyBody ?: return).optString("noType")
                    } catch (e: JSONException) {
                        return
                    }
                    if (noType == "h5ConfChange") {
                        // Without a context no update happens. A new ConfigCenterManager is built
                        // for each such notification.
                        context?.let { ConfigCenterManager(context).updateModule(CONFIG_GROUP) }
                    }
                }
            }
        }
    }
}
