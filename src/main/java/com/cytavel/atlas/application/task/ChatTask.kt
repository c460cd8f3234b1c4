package com.cytavel.atlas.application.task

import android.app.Application
import com.cytavel.startup.task.Task
import io.rong.imkit.IMManager

/**
 * Initialises the IM client (pet chat, group chats) with the app key of the environment; the IM
 * login itself follows the app login (PortalPresenterImpl.connectIM).
 */
class ChatTask(private val envTag: String, private val application: Application) : Task() {

    override fun run() {
        val appKey = if ("pro" == envTag) RONG_APP_KEY_RELEASE else RONG_APP_KEY_DEBUG
        IMManager.getInstance().init(application, appKey)
    }

    companion object {
        // Same keys as CytaVelApp's chat statistics.
        private const val RONG_APP_KEY_RELEASE = "RONG_APP_KEY_RELEASE"
        private const val RONG_APP_KEY_DEBUG = "RONG_APP_KEY_DEBUG"
    }
}
