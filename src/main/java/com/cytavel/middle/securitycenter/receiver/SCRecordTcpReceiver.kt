package com.cytavel.middle.securitycenter.receiver

import android.content.Context
import android.content.Intent
import com.alibaba.fastjson.JSON
import com.cytavel.bundlelibrary.business.receiver.BaseReceiver
import com.cytavel.bundlelibrary.util.BroadcastUtils
import com.cytavel.middle.securitycenter.audiorecord.SCAudioManager
import com.cytavel.middle.securitycenter.net.SCRepo
import com.cytavel.middle.securitycenter.net.request.GetTCPFeedbackRequest
import com.cytavel.publicbundle.logger.Logger
import com.talrelia.cknetworking.socketmanager.CKNetworking
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 行程录音的长连接通知: a TCP notify whose body names a journey (paxJourneyGuid) is answered with
 * eco.getTCPFeedback, carrying the notify code and whether this device is recording that journey.
 */
class SCRecordTcpReceiver : BaseReceiver() {

    fun register(context: Context) {
        BroadcastUtils.registerDefaultReceiver(context, this)
    }

    fun unregister(context: Context) {
        try {
            context.unregisterReceiver(this)
        } catch (e: IllegalArgumentException) {
            Logger.debug("SCRecordTcpReceiver was not registered")
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (CKNetworking.Notify.ACTION_TCP_NOTIFY != intent.action) return
        val code = intent.getStringExtra(CKNetworking.Notify.EXTRA_NOTIFY_CODE)
        val body = intent.getStringExtra(CKNetworking.Notify.EXTRA_NOTIFY_BODY)
        val journeyGuid = try {
            JSON.parseObject(body)?.getString("paxJourneyGuid")
        } catch (e: Exception) {
            null
        }
        if (journeyGuid.isNullOrEmpty()) return
        val recording = SCAudioManager.isRecording() && SCAudioManager.getCurrentOrderGuid() == journeyGuid
        GlobalScope.launch {
            try {
                SCRepo.getTcpFeedback(GetTCPFeedbackRequest(journeyGuid, code, recording))
            } catch (e: Exception) {
                Logger.error("SCRecordTcpReceiver feedback failed: ${e.message}")
            }
        }
    }
}
