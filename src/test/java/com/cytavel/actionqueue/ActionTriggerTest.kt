package com.cytavel.actionqueue

import com.cytavel.actionqueue.trigger.AfterMainThreadIdleTrigger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

// Delayed start-up actions wait for their trigger, then run by priority; later ones run at once
class ActionTriggerTest {

    @Test
    fun actionsWaitForTheTriggerRunByPriorityAndLaterOnesStartAgain() {
        val ran = Collections.synchronizedList(mutableListOf<String>())
        val firstTwo = CountDownLatch(2)
        val trigger = AfterMainThreadIdleTrigger()
        trigger.configure(ActionRunnerConfig(Executors.newSingleThreadExecutor(), 1))
        trigger.enqueue(Action({ ran.add("sync"); firstTwo.countDown() }, 1))
        trigger.enqueue(Action({ ran.add("hotfix"); firstTwo.countDown() }, 2))

        assertTrue("ran before the trigger fired", !firstTwo.await(300, TimeUnit.MILLISECONDS))
        trigger.fire()
        assertTrue(firstTwo.await(5, TimeUnit.SECONDS))
        assertEquals(listOf("hotfix", "sync"), ran)

        // the workers have ended; an action queued now starts a new round by itself
        Thread.sleep(200)
        val late = CountDownLatch(1)
        trigger.post { ran.add("late"); late.countDown() }
        assertTrue(late.await(5, TimeUnit.SECONDS))
        assertEquals(listOf("hotfix", "sync", "late"), ran)
    }
}
