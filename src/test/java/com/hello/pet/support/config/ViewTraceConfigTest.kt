package com.hello.pet.support.config

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ViewTraceConfigTest {

    @Before
    fun clear() {
        ViewTraceConfig.timestamps.clear()
        ViewTraceConfig.deprecatedCode = ""
        ViewTraceConfig.splashAdShown = false
    }

    private fun stamps(appInit: Long, appFinish: Long, portal: Long, homeInit: Long, homeFinish: Long) {
        ViewTraceConfig.timestamps[ViewTraceConfig.KEY_APPLICATION_INIT_TIMESTAMP] = appInit.toString()
        ViewTraceConfig.timestamps[ViewTraceConfig.KEY_APPLICATION_FINISH_TIMESTAMP] = appFinish.toString()
        ViewTraceConfig.timestamps[ViewTraceConfig.KEY_PORTAL_INIT_TIMESTAMP] = portal.toString()
        ViewTraceConfig.timestamps[ViewTraceConfig.KEY_HOMEPAGE_INIT_TIMESTAMP] = homeInit.toString()
        ViewTraceConfig.timestamps[ViewTraceConfig.KEY_HOMEPAGE_FINISH_TIMESTAMP] = homeFinish.toString()
    }

    @Test
    fun fastStartupStoresStageDurations() {
        stamps(1000, 4000, 5000, 9000, 12000)
        ViewTraceConfig.evaluateStartup()

        assertEquals("3000", ViewTraceConfig.timestamps[ViewTraceConfig.KEY_APP_INIT_DURATION])
        assertEquals("1000", ViewTraceConfig.timestamps[ViewTraceConfig.KEY_PORTAL_INIT_DURATION])
        assertEquals("4000", ViewTraceConfig.timestamps[ViewTraceConfig.KEY_TAB_LOAD_DURATION])
        assertEquals("3000", ViewTraceConfig.timestamps[ViewTraceConfig.KEY_HOME_LOAD_DURATION])
        assertEquals("11000", ViewTraceConfig.timestamps[ViewTraceConfig.KEY_STARTUP_DURATION])
        assertFalse(ViewTraceConfig.isIgnored())
    }

    @Test
    fun oneSlowStageMarksTheRunSlowButASlowTotalDoesNot() {
        stamps(0 + 1, 14_001, 28_001, 42_001, 56_001) // 56 s in all, every stage under 15 s
        ViewTraceConfig.evaluateStartup()
        assertFalse(ViewTraceConfig.isIgnored())

        clear()
        stamps(1000, 2000, 3000, 18_000, 19_000) // tab load takes 15 s
        ViewTraceConfig.evaluateStartup()
        assertTrue(ViewTraceConfig.isIgnored())
        assertEquals("10", ViewTraceConfig.timestamps[ViewTraceConfig.KEY_IS_DEPRECATED])
    }

    @Test
    fun missingStageIgnoresTheRunWithoutDurations() {
        stamps(1000, 4000, 5000, 9000, 12000)
        ViewTraceConfig.timestamps.remove(ViewTraceConfig.KEY_PORTAL_INIT_TIMESTAMP)
        ViewTraceConfig.evaluateStartup()

        assertTrue(ViewTraceConfig.isIgnored())
        assertNull(ViewTraceConfig.timestamps[ViewTraceConfig.KEY_APP_INIT_DURATION])
    }
}
