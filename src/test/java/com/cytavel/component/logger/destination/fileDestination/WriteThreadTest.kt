package com.cytavel.component.logger.destination.fileDestination

import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class WriteThreadTest {

    @Test
    fun aWorkerThatFailsDoesNotStopTheLaterWrites() {
        val thread = WriteThread().apply { isDaemon = true; start() }
        val written = CountDownLatch(1)
        thread.enqueue(object : IWorker {
            override fun execute() = throw IOException("disk full")
        })
        thread.enqueue(object : IWorker {
            override fun execute() = written.countDown()
        })

        assertTrue(written.await(5, TimeUnit.SECONDS))
    }
}
