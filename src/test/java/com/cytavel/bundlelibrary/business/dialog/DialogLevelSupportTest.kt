package com.cytavel.bundlelibrary.business.dialog

import android.app.Activity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DialogLevelSupportTest {

    @Test
    fun aDialogResumedAfterTheTopOneClosesGivesWayToAHigherOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val low = BaseLevelSupportDialog(activity)
        val high = BaseLevelSupportDialog(activity)
        val higher = BaseLevelSupportDialog(activity)
        low.showAtLevel("resume", 1)
        high.showAtLevel("resume", 2)
        high.dismiss()
        assertTrue(low.isShowing)

        higher.showAtLevel("resume", 3)
        // one dialog on screen: the resumed one waits behind the higher one
        assertFalse(low.isShowing)
        assertTrue(higher.isShowing)
    }
}
