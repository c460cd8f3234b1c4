package com.mpaas.mriver.integration.proxy

import android.app.Application
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType
import com.alipay.mobile.framework.LauncherApplicationAgent
import com.alipay.mobile.framework.service.common.TaskScheduleService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

// Container threads: the container's pooled work runs on the framework scheduler's pools (the
// network kind on the RPC pool), each looked up once; SYNC work runs on the caller's thread.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MriverExecutorServiceTest {

    @Test
    fun pooledWorkRunsOnTheFrameworkScheduler() {
        val agent = LauncherApplicationAgent.init(RuntimeEnvironment.getApplication())
        val scheduler = agent.microApplicationContext
                .findServiceByInterface<TaskScheduleService>(TaskScheduleService::class.java.name)
        val service = MriverExecutorService()

        val normal = service.getExecutor(ExecutorType.NORMAL)
        assertSame(scheduler.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL), normal)
        assertSame(normal, service.getExecutor(ExecutorType.NORMAL))
        assertSame(scheduler.acquireExecutor(TaskScheduleService.ScheduleType.RPC), service.getExecutor(ExecutorType.NETWORK))

        val ran = CountDownLatch(1)
        var worker: Thread? = null
        normal.execute { worker = Thread.currentThread(); ran.countDown() }
        assertTrue(ran.await(5, TimeUnit.SECONDS))
        assertTrue(worker !== Thread.currentThread())

        var syncThread: Thread? = null
        service.getExecutor(ExecutorType.SYNC).execute { syncThread = Thread.currentThread() }
        assertEquals(Thread.currentThread(), syncThread)
    }
}
