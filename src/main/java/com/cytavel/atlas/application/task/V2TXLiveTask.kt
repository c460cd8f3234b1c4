package com.cytavel.atlas.application.task

import com.cytavel.startup.task.Task
import com.tencent.live2.V2TXLivePremier

/**
 * Hands the live-stream SDK (cat-house live players) its licence before any player is created.
 */
class V2TXLiveTask : Task() {

    override fun run() {
        V2TXLivePremier.setLicence(mContext, LICENCE_URL, LICENCE_KEY)
    }

    companion object {
        private const val LICENCE_URL = "YOUR_LIVE_LICENCE_URL"
        private const val LICENCE_KEY = "YOUR_LIVE_LICENCE_KEY"
    }
}
