package com.cytavel.corebundle.executor.impl

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class ScheduleExecutorTest {

    @Test
    fun aTaskRemovedWhileQueuedNeverRuns() {
        val executor = object : ScheduleExecutor(1, 1, 1, TimeUnit.SECONDS) {}
        val release = CountDownLatch(1)
        val lastRan = CountDownLatch(1)
        val removedRan = AtomicBoolean(false)
        executor.submit(Runnable { release.await() })
        val removed = Runnable { removedRan.set(true) }
        executor.submit(removed)
        executor.remove(removed)
        executor.submit(Runnable { lastRan.countDown() })
        release.countDown()

        assertTrue(lastRan.await(5, TimeUnit.SECONDS))
        assertFalse(removedRan.get())
    }
}
