package com.hello.pet.livefeed.utils

import android.app.Application
import android.os.Bundle
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// the manifest's RealApplication comes into the build with the shell part; until then a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PetBlockEventTest {

    private val context = RuntimeEnvironment.getApplication()
    private val received = mutableListOf<Pair<String?, String?>>()

    private fun listen(actionId: String) = PetBlockEvent.registerListener(
        context, arrayOf(PetBlockEvent.ACTION_COMMENT_DELETED), actionId
    ) { action, extras: Bundle? -> received += action to extras?.getString(PetBlockEvent.EXTRA_COMMENT_ID) }

    private fun deleted(commentId: String?) {
        PetBlockEvent.sendCommentDeleted(context, commentId)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun deletedCommentReachesTheBlockThatListens() {
        val events = PetBlockEvent.PetCircleEventCollection()
        events.addListener(listen("block-1"))

        deleted("c-42")

        assertEquals(listOf(PetBlockEvent.ACTION_COMMENT_DELETED to "c-42"), received)
        events.clearAll()
    }

    @Test
    fun emptyIdsAreNotSentAndRemovedListenersHearNothing() {
        val events = PetBlockEvent.PetCircleEventCollection()
        events.addListener(listen("block-1"))
        events.addListener(listen("block-2"))

        deleted("")
        deleted(null)
        assertTrue(received.isEmpty())

        events.removeListeners("block-1")
        deleted("c-1")
        assertEquals(1, received.size)

        events.removeListeners(null)
        events.clearAll()
        deleted("c-2")
        assertEquals(1, received.size)
    }
}
