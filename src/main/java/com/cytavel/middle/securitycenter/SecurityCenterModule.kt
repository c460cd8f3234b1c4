/*
 * Ties an SCRecordTcpReceiver to the module's lifecycle: lazy initialization registers it with the
 * application context, and activity finish unregisters and discards it. The eager initialize hook
 * does nothing, so no receiver exists until onLazyInitialize runs.
 */
package com.cytavel.middle.securitycenter

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log

import com.cytavel.middle.securitycenter.receiver.SCRecordTcpReceiver
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.routerprotocol.ModuleAdapter

class SecurityCenterModule : ModuleAdapter() {

    private var context: Context? = null
    private var scRecordTcpReceiver: SCRecordTcpReceiver? = null


    override fun initialize(app: Application, bundle: Bundle?) {

    }

    override fun onActivityFinish() {
        super.onActivityFinish()
        Logger.debug("SecurityCenterModule onActivityFinish ...")
        // If lazy initialization never ran, context is null and unregister is skipped.
        context?.let { scRecordTcpReceiver?.unregister(it) }
        context = null
        scRecordTcpReceiver = null
    }

    override fun onLazyInitialize(app: Application, bundle: Bundle?) {
        super.onLazyInitialize(app, bundle)
        Log.i("SecurityCenterModule", "SecurityCenterModule onLazyInitialize ...")
        context = app
        // Keeps an existing receiver rather than creating a second one.
        if (scRecordTcpReceiver == null) {
            scRecordTcpReceiver = SCRecordTcpReceiver()
        }
        scRecordTcpReceiver!!.register(app)
    }
}
