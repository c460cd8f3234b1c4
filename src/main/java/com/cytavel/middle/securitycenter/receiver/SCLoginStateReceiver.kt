package com.cytavel.middle.securitycenter.receiver

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.cytavel.bundlelibrary.business.receiver.LoginOrOutReceiver
import com.cytavel.middle.securitycenter.net.state.isLoggedIn
import com.cytavel.router.HelloRouter
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Asks for a login where a page needs one and tells the page how it went: LOGGED_IN when the user
 * was logged in already, JUST_LOGGED_IN when the login page logged them in, NOT_LOGGED_IN when
 * they came back without. The login page's success arrives as the local login broadcast; the page
 * coming back to the front (notifyLoginState) ends a wait that heard none.
 */
class SCLoginStateReceiver : BroadcastReceiver() {

    companion object {
        const val NOT_LOGGED_IN = 1
        const val LOGGED_IN = 2
        const val JUST_LOGGED_IN = 3
    }

    private var pending: CancellableContinuation<Int>? = null

    fun register(context: Context) {
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(this, IntentFilter(LoginOrOutReceiver.ACTION_LOGIN))
    }

    fun unregister(context: Context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
        pending?.cancel()
        pending = null
    }

    suspend fun requestLogin(activity: Activity): Int {
        if (isLoggedIn()) {
            return LOGGED_IN
        }
        return suspendCancellableCoroutine {
            pending = it
            HelloRouter.openPath(activity, "/user/login")
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        finishWait(JUST_LOGGED_IN)
    }

    fun notifyLoginState() {
        finishWait(if (isLoggedIn()) JUST_LOGGED_IN else NOT_LOGGED_IN)
    }

    private fun finishWait(state: Int) {
        val continuation = pending ?: return
        pending = null
        continuation.resume(state)
    }
}
