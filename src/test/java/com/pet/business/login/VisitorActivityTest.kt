package com.pet.business.login

import android.app.Application
import android.widget.TextView
import com.hello.pet.R
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

// the manifest's RealApplication comes into the build with the shell part; until then a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VisitorActivityTest {

    /** In visitor mode, asking for all functions brings up the privacy agreement first. */
    @Test
    fun allFunctionsAsksForThePrivacyAgreement() {
        val screen = Robolectric.buildActivity(VisitorActivity::class.java).setup().get()
        assertNull(screen.supportFragmentManager.findFragmentByTag("PrivacyFragment"))

        screen.findViewById<TextView>(R.id.allFunction).performClick()
        ShadowLooper.idleMainLooper()

        assertTrue(screen.supportFragmentManager.findFragmentByTag("PrivacyFragment") is PrivacyFragment)
    }
}
