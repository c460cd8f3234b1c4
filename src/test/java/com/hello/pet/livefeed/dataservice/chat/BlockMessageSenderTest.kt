package com.hello.pet.livefeed.dataservice.chat

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.Collections

private const val ENTER = 4
private const val EXIT = 5

// the manifest's RealApplication comes into the build with the shell part; until then a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BlockMessageSenderTest {

    private val sender = BlockMessageSender().apply { start() }
    private val events: MutableList<String> = Collections.synchronizedList(mutableListOf())
    private val looper get() = shadowOf(sender.handler!!.looper)

    private fun post(house: String?, type: Int, name: String) = sender.postRoomEvent(house, type) { events += name }

    @Test
    fun enteringRightAfterLeavingIsSentAfterTheExit() {
        post("house-1", EXIT, "exit")
        post("house-1", ENTER, "enter")
        looper.idle()
        assertEquals(listOf("exit"), events)

        looper.idleFor(Duration.ofMillis(500))
        assertEquals(listOf("exit", "enter"), events)
    }

    @Test
    fun secondExitWithoutAnEnterIsDropped() {
        post("house-1", EXIT, "exit-1")
        post("house-1", EXIT, "exit-2")
        looper.idle()
        assertEquals(listOf("exit-1"), events)

        // an enter clears the exit, so the next exit is sent again
        post("house-1", ENTER, "enter")
        looper.idleFor(Duration.ofMillis(500))
        post("house-1", EXIT, "exit-3")
        looper.idle()
        assertEquals(listOf("exit-1", "enter", "exit-3"), events)
    }

    @Test
    fun enterWithoutARecentExitIsSentAtOnceAndHouselessEventsAreDropped() {
        post("house-2", EXIT, "exit-2")
        post("house-1", ENTER, "enter-1")
        post(null, EXIT, "no-house")
        looper.idle()
        assertEquals(listOf("exit-2", "enter-1"), events)
    }
}
