package com.cytavel.deviceinfo.util

import org.robolectric.RuntimeEnvironment
import android.app.Application
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// the manifest's RealApplication comes into the build with the shell part; until then a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SPHelperTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun oaidIsCachedAndAllZeroCountsAsAbsent() {
        SPHelper.saveOaid(context, "1b2c")
        assertEquals("1b2c", SPHelper.getOaid(context))
        SPHelper.saveOaid(context, SPHelper.zeroOaid)
        assertEquals("", SPHelper.getOaid(context))
        assertEquals("CytaVel", context.getString(com.hello.pet.R.string.app_name))
    }
}
