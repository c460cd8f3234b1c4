package com.cytavel.atlas.application.task

import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.Utils
import com.cytavel.actionqueue.ActionTrigger
import com.cytavel.actionqueue.IActionPriority
import com.cytavel.actionqueue.inter.IActionUpdateConfiguration
import com.cytavel.actionqueue.trigger.AfterHomeFinishTrigger
import com.cytavel.publicbundle.utils.SystemUtils
import com.cytavel.router.HelloRouter
import com.cytavel.startup.TaskDispatcher
import com.hello.pet.livefeed.dataservice.dataloader.CatHouseBlockDataLoaderTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

// the manifest's RealApplication starts the whole chain; this runs the one task under a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DelayActionQueueInitTaskTest {

    companion object {
        val ran: MutableList<String> = CopyOnWriteArrayList()
        var done = CountDownLatch(2)
    }

    class LowAction : IActionUpdateConfiguration, IActionPriority {
        override fun priority() = 1
        override fun asyncUpdateConfiguration(context: Context) {
            ran.add("low")
            done.countDown()
        }
    }

    class HighAction : IActionUpdateConfiguration, IActionPriority {
        override fun priority() = 9
        override fun asyncUpdateConfiguration(context: Context) {
            ran.add("high")
            done.countDown()
        }
    }

    // the runner fired here stays in the process: a later start's queue would go to it and run the app's actions at once,
    // before its home (the start protection's remote settings then turn its fix page off before the home asks for it);
    // it ends once the app's actions that it runs too are done. And the start tasks keep the first application they see.
    @After
    fun tearDown() {
        CatHouseBlockDataLoaderTest().endTheHomesActionRunner()
        TaskDispatcher::class.java.getDeclaredField("application").apply { isAccessible = true }.set(null, null)
        // so does the privacy check that the channel action's OAID goes through
        SystemUtils::class.java.getDeclaredField("preferences").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun configurationUpdatesWaitForTheHomePageThenRunHighestPriorityFirst() {
        // the trigger's runner is one per process: an earlier start's home has fired it already
        (ActionTrigger::class.java.getDeclaredField("RUNNERS").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        TaskDispatcher.init(RuntimeEnvironment.getApplication(), false)
        // the app's own actions run on the queue too: the channel action's preferences (blankj's SPUtils) need Utils' application,
        // which Utils can find by itself on the main thread only (on the queue's thread the action dies, and its runner never ends)
        Utils.init(RuntimeEnvironment.getApplication())
        HelloRouter.registerService(IActionUpdateConfiguration::class.java, "test-low", LowAction::class.java, false)
        HelloRouter.registerService(IActionUpdateConfiguration::class.java, "test-high", HighAction::class.java, false)

        DelayActionQueueInitTask().run()
        Thread.sleep(200)
        assertTrue("nothing runs before the home page finished", ran.isEmpty())

        AfterHomeFinishTrigger().fire()
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertEquals(listOf("high", "low"), ran.toList())
    }
}
