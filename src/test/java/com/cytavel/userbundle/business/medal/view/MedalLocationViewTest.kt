package com.cytavel.userbundle.business.medal.view

import android.app.Activity
import android.app.Application
import android.widget.TextView
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MedalLocationViewTest {

    @Test
    fun operationOpensTheSystemLocationSettings() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = MedalLocationView(activity)

        view.findViewById<TextView>(R.id.tvOperation).performClick()

        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(activity).nextStartedActivity.action)
    }
}
