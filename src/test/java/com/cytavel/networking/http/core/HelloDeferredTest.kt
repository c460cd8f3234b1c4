package com.cytavel.networking.http.core

import android.app.Application
import android.os.Looper
import com.cytavel.networking.http.core.callback.ApiFailedCallback
import com.cytavel.networking.http.core.callback.NotLoginCallback
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// A coroutine call's reply reaches the callback it was awaited with, on the main thread
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HelloDeferredTest {

    private val calls = ArrayList<String>()
    private val callback = object : NotLoginCallback, ApiFailedCallback {
        override fun notLoginOrTokenInvalid() {
            calls += "token"
        }

        override fun onApiFailed(code: Int, msg: String?) {
            calls += "failed:$code"
        }
    }

    private fun await(code: Int): HiResponse<String> {
        val call = GlobalScope.async(Dispatchers.IO) { CompletableDeferred(HiResponse<String>(code)).awaitHiResponse(callback) }
        while (!call.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return runBlocking { call.await() }
    }

    @Test
    fun tokenErrorsAndFailuresReachTheCallback() {
        assertEquals(103, await(103).code)
        await(500)
        await(0)
        assertEquals(listOf("token", "failed:500"), calls)
    }

    @Test
    fun aCancelledCallerStopsInsteadOfGoingOnWithAReply() {
        val pending = CompletableDeferred<HiResponse<String>>()
        val caller = GlobalScope.launch(Dispatchers.Unconfined) {
            pending.awaitHiResponse(callback)
            calls += "went on"
        }
        runBlocking { caller.cancelAndJoin() }
        assertEquals(emptyList<String>(), calls)
    }
}
