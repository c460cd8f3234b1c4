package com.cytavel.startup

import android.app.Application
import android.os.Looper
import com.cytavel.startup.task.MainTask
import com.cytavel.startup.task.Task
import com.cytavel.startup.util.DelayInitDispatcher
import com.cytavel.startup.v2.task.TaskManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Collections

// the manifest's RealApplication comes into the build with the shell part; until then a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TaskDispatcherTest {

    companion object {
        val log: MutableList<String> = Collections.synchronizedList(mutableListOf())
    }

    open class Base : Task() {
        override fun run() {
            Thread.sleep(30)
            log.add(javaClass.simpleName + "@" + (Looper.myLooper() == Looper.getMainLooper()))
        }
    }

    class Net : Base() {
        override fun needWait() = true
    }

    class Router : Base() {
        override fun dependsOn(): List<Class<out Task>> = listOf(Net::class.java)
        override fun needWait() = true
    }

    // two dependencies: runs only after both
    class Module : Base() {
        override fun dependsOn(): List<Class<out Task>> = listOf(Router::class.java, Net::class.java)
        override fun needWait() = true
    }

    class Lifecycle : MainTask() {
        override fun run() {
            log.add("Lifecycle@" + (Looper.myLooper() == Looper.getMainLooper()))
        }
    }

    // neither blocks nor runs on the main thread: runs after await() lets the dispatcher proceed
    class Background : Base()

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun clear() {
        log.clear()
    }

    private fun runAll() {
        val dispatcher = TaskDispatcher.init(app, false)
        dispatcher.addTask(Module()).addTask(Background()).addTask(Router()).addTask(Lifecycle()).addTask(Net())
        dispatcher.start()
        dispatcher.await()
    }

    private fun assertDependencyOrder() {
        val names = log.map { it.substringBefore('@') }
        assertTrue(names.toString(), names.containsAll(listOf("Net", "Router", "Module", "Lifecycle")))
        assertTrue(names.indexOf("Net") < names.indexOf("Router"))
        assertTrue(names.indexOf("Router") < names.indexOf("Module"))
        assertTrue(log.contains("Lifecycle@true"))
        assertTrue(log.contains("Module@false"))
    }

    @Test
    fun legacyDispatcherRunsTasksInDependencyOrderAndAwaitsBlockingOnes() {
        TaskManager.initialize(app, false)
        runAll()
        assertDependencyOrder()
    }

    @Test
    fun v2DispatcherRunsBlockingTasksFirstAndTheRestAfterAwait() {
        TaskManager.initialize(app, true)
        runAll()
        assertDependencyOrder()
        val deadline = System.currentTimeMillis() + 3000
        while (!log.contains("Background@false") && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
        }
        assertTrue(log.toString(), log.contains("Background@false"))
        assertTrue(TaskManager.getInstance().taskTimeCost.map { it.taskName }.contains("Module"))
    }

    @Test
    fun legacyDispatcherWithNoTasksAwaitsWithoutWaiting() {
        TaskManager.initialize(app, false)
        val dispatcher = TaskDispatcher.init(app, false)
        dispatcher.start()
        dispatcher.await()
        assertTrue(log.isEmpty())
    }

    @Test
    fun delayDispatcherRunsOneTaskPerIdlePass() {
        TaskDispatcher.init(app, false)
        DelayInitDispatcher(app).addTask(Lifecycle()).addTask(Lifecycle()).start()
        val main = android.os.Handler(Looper.getMainLooper())
        main.post { log.add("message") }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("message", "Lifecycle@true"), log)
        main.post { }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, log.size)
    }
}
