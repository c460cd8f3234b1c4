package com.cytavel.bundlelibrary.support.dialogpriority

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

class RecordingTask(private val name: String, private val log: MutableList<String>) : PriorityDialogTask {
    override fun show() { log += "show $name" }
    override fun skip() { log += "skip $name" }
    override fun dismiss() { log += "dismiss $name" }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DialogPriorityShowUtilTest {

    private val log = mutableListOf<String>()
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        DialogPriorityShowUtil.reset()
        log.clear()
    }

    @Test
    fun higherPlatformTaskReplacesCurrentAndLowerOneIsSkipped() {
        DialogPriorityShowUtil.showTask(activity, 2100, RecordingTask("a", log))
        DialogPriorityShowUtil.showTask(activity, 2050, RecordingTask("b", log))
        DialogPriorityShowUtil.showTask(activity, 2200, RecordingTask("c", log))

        assertEquals(listOf("show a", "skip b", "dismiss a", "show c"), log)
    }

    @Test
    fun businessLinesCompeteOnlyWithThemselvesButBlockLowPlatformTasks() {
        DialogPriorityShowUtil.showTask(activity, 1200, RecordingTask("ride", log), "ride")
        DialogPriorityShowUtil.showTask(activity, 1100, RecordingTask("ride2", log), "ride")
        val pay = RecordingTask("pay", log)
        DialogPriorityShowUtil.showTask(activity, 1100, pay, "pay")
        // a platform request must beat every business line, even after their dialogs are gone
        DialogPriorityShowUtil.removeTask(pay)
        DialogPriorityShowUtil.showTask(activity, 999, RecordingTask("low", log))
        // out of the platform ranges: neither shown nor skipped
        DialogPriorityShowUtil.showTask(activity, 1500, RecordingTask("bad", log))

        assertEquals(listOf("show ride", "skip ride2", "dismiss ride", "show pay", "skip low"), log)
    }

    @Test
    fun finishingActivityGetsNothing() {
        activity.finish()
        DialogPriorityShowUtil.showTask(activity, 2500, RecordingTask("gone", log))

        assertEquals(emptyList<String>(), log)
    }
}
