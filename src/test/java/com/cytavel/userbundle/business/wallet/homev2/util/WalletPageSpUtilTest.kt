package com.cytavel.userbundle.business.wallet.homev2.util

import android.app.Application
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// the manifest's RealApplication comes into the build with the shell part; until then a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WalletPageSpUtilTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun clickedCornerMarksAreKeptForTheDayAndAppended() {
        assertFalse(isCornerMarkClicked(context, "新"))
        saveClickedCornerMark(context, "新")
        saveClickedCornerMark(context, "返现")
        saveClickedCornerMark(context, "新")
        assertTrue(isCornerMarkClicked(context, "新"))
        assertTrue(isCornerMarkClicked(context, "返现"))
        assertFalse(isCornerMarkClicked(context, "特惠"))
        assertEquals("新 返现", getSpHandle(context).getString(CLICKED_CORNER_MARK, ""))
    }

    @Test
    fun marksOfAnotherDayAreClearedOnTheFirstQuery() {
        getSpHandle(context).putString2(CLICKED_CORNER_MARK, "新")
        getSpHandle(context).putString2(CLICKED_CORNER_MARK_DATE, "19701")
        assertFalse(isCornerMarkClicked(context, "新"))
        assertEquals("", getSpHandle(context).getString(CLICKED_CORNER_MARK, "x"))
    }

    @Test
    fun theOldestMarkIsDroppedOnceThirtyAreStored() {
        val marks = (1..30).joinToString(" ") { "m$it" }
        getSpHandle(context).putString2(CLICKED_CORNER_MARK, marks)
        getSpHandle(context).putString2(CLICKED_CORNER_MARK_DATE, getTodayKey())
        saveClickedCornerMark(context, "new")
        val stored = getSpHandle(context).getString(CLICKED_CORNER_MARK, "")
        assertFalse(stored.split(" ").contains("m1"))
        assertTrue(stored.endsWith("m30 new"))
    }
}
