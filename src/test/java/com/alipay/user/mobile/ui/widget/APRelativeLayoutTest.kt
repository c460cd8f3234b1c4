package com.alipay.user.mobile.ui.widget

import android.app.Application
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// Sign-in screens' widgets: a tap on a widget runs its listener, but not the tap that closes a pop
// dialog over it (the dialog's button click is recorded just before).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class APRelativeLayoutTest {
    @After
    fun tearDown() {
        APPopClickTimeRecoder.lastClickTime = 0
    }

    @Test
    fun clickRightAfterAPopDialogClickIsDropped() {
        val layout = APRelativeLayout(RuntimeEnvironment.getApplication())
        var clicks = 0
        layout.setOnClickListener { clicks++ }

        layout.performClick()
        assertEquals(1, clicks)

        APPopClickTimeRecoder.recoder()
        layout.performClick()
        assertEquals(1, clicks)

        APPopClickTimeRecoder.lastClickTime = System.currentTimeMillis() - 1000
        layout.performClick()
        assertEquals(2, clicks)
    }
}
