/*
 * Listens for socket-kit TCP notify broadcasts and turns those with notify code 6001 or 6002 into
 * MsgContentModel objects for a registered listener. For each matching intent, the body extra is
 * parsed from JSON, logged with its code, then handed to listener. Both codes take the same path.
 * Other actions or codes are ignored.
 */
package com.cytavel.advertbundle.business.advactivitycenter

import android.content.Context
import android.content.Intent
import com.talrelia.cknetworking.utils.JsonUtils
import com.cytavel.advertbundle.model.MsgContentModel
import com.cytavel.advertbundle.utils.logMessage
import com.cytavel.bundlelibrary.business.receiver.BaseReceiver

/**
 * @Description: 图标tcp消息接收者
 */

class AdvTCPReciever : BaseReceiver() {


    var listener: ReceiveMsgListener? = null

    /**
     * Requires a non-null intent, because it is dereferenced with !! before any check.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        /**
         * tcp消息code
         */
        val mNotifyCode = intent!!.getStringExtra("com.talrelia.cksocketkit.socketmanager.notifyCode")
        if ("com.talrelia.cksocketkit.socketmanager.action_tcp_notify" == intent.action && notifyCodeFirst == mNotifyCode) {
            val message = intent.getStringExtra("com.talrelia.cksocketkit.socketmanager.notifyBody")
            val model = JsonUtils.fromJson(message, MsgContentModel::class.java)
            logMessage("[$mNotifyCode] 收到事件 >> $message")
            // A body that fails to parse yields null and is dropped after being logged.
            if (model == null) return
            listener?.onMessageReceived(model) ?: return
        } else if ("com.talrelia.cksocketkit.socketmanager.action_tcp_notify" == intent.action && notifyCodeSecond == mNotifyCode) {
            val message = intent.getStringExtra("com.talrelia.cksocketkit.socketmanager.notifyBody")
            val model = JsonUtils.fromJson(message, MsgContentModel::class.java)
            logMessage("[$mNotifyCode] 收到事件 >> $message")
            if (model == null) return
            listener?.onMessageReceived(model) ?: return
        }
    }

    interface ReceiveMsgListener {
        fun onMessageReceived(model: MsgContentModel)
    }

    companion object {
        val notifyCodeFirst = "6001"
        val notifyCodeSecond = "6002"

    }
}
