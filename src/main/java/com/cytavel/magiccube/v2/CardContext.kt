/*
 * Holds one card's state: its style, JS and virtual-node engines, current and session configs, a
 * mode value and a Handler on the main looper. Work runs inline when already on the main thread;
 * otherwise it is posted to that handler. sendDelayed tags a message with what so
 * removeMessages(what) can cancel it, and clearCallbacks drops every pending post and message.
 */
package com.cytavel.magiccube.v2

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.cytavel.magiccube.model.StyleModel
import com.cytavel.magiccube.v2.configs.MagicConfig
import com.cytavel.magiccube.v2.js.IJsEngine
import com.cytavel.magiccube.v2.node.IVNodeEngine
import com.cytavel.magiccube.v2.reports.session.SessionResult

class CardContext {

    private var mainHandler: Handler = Handler(Looper.getMainLooper())

    fun removeMessages(what: Int) {
        mainHandler.removeMessages(what)
    }

    var style: StyleModel? = null

    fun assignStyle(styleModel: StyleModel) {
        style = styleModel
    }

    fun clearStyle() {
        style = null
    }

    var jsEngine: IJsEngine? = null

    var vNodeEngine: IVNodeEngine? = null

    var config: MagicConfig? = null

    fun replaceConfig(newConfig: MagicConfig?) {
        config = newConfig
    }

    var sessionConfig: MagicConfig? = null

    fun assignSessionConfig(newSessionConfig: MagicConfig?) {
        sessionConfig = newSessionConfig
    }

    var mode: Int = 0

    fun runOnMainThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 当前已经是主线程，直接执行
            runnable.run()
        } else {
            // 否则，发送到主线程执行
            mainHandler.post(runnable)
        }
    }

    fun post(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    fun sendDelayed(runnable: Runnable, what: Int, delay: Long) {
        // Message.obtain with a Runnable makes the handler run it when the message is delivered,
        // delay milliseconds later.
        val messageEvent = Message.obtain(mainHandler, runnable)
        messageEvent.what = what
        mainHandler.sendMessageDelayed(messageEvent, delay)
    }

    fun matchesSession(session: SessionResult): Boolean {
        // Returns false when no session config or session result is set; otherwise the
        // SessionResult comparison decides.
        return sessionConfig?.sessionResult?.isSameSession(session) ?: false
    }

    fun clearCallbacks() {
        mainHandler.removeCallbacksAndMessages(null)
    }

}
