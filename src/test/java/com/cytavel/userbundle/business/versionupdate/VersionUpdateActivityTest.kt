package com.cytavel.userbundle.business.versionupdate

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.cytavel.userbundle.business.versionupdate.model.entity.VersionCheckResult
import com.cytavel.userbundle.business.versionupdate.util.SPUtils
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

// The version-update screen shows the update a check found; a suggested update can be closed
// (and is then not offered again for this build), a forced one cannot.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VersionUpdateActivityTest {

    private fun launch(updateType: Int): VersionUpdateActivity {
        val result = VersionCheckResult().apply {
            this.updateType = updateType
            desc = "修复了已知问题"
            version = "9.9.9"
            url = "http://localhost/app.apk"
        }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        VersionUpdateActivity.launchWithResult(host, result, false, true)
        val intent: Intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(VersionUpdateActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    @Test
    fun suggestedUpdateShowsItsTextAndClosingRemembersTheChoice() {
        val activity = launch(VersionCheckResult.CHECK_VERSION_SUGGEST_UPDATE)
        assertEquals("修复了已知问题", activity.findViewById<TextView>(R.id.version_msg_tv).text.toString())
        val close = activity.findViewById<View>(R.id.view_version_close)
        assertEquals(View.VISIBLE, close.visibility)

        close.performClick()

        assertTrue(activity.isFinishing)
        assertEquals(true, SPUtils.getPreference(activity, SPUtils.getCloseWeakUpdateKey(activity), false))
    }

    @Test
    fun forcedUpdateHasNoCloseAndIgnoresBack() {
        val activity = launch(VersionCheckResult.CHECK_VERSION_FORCE_UPDATE)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.view_version_close).visibility)

        activity.onBackPressed()

        assertFalse(activity.isFinishing)
    }
}
