package com.pet.virtual.main

import android.app.Application
import android.view.View
import com.cytavel.bundlelibrary.business.view.TopBar
import com.hello.pet.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// the manifest's RealApplication comes into the build with the shell part; until then a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CancelAccountActivityTest {

    /** The cancel-pet-account page opens with its top bar, and the bar's back arrow closes it. */
    @Test
    fun cancelAccountPageOpensAndItsBackArrowClosesIt() {
        val screen = Robolectric.buildActivity(CancelAccountActivity::class.java).setup().get()
        val topBar = screen.findViewById<TopBar>(R.id.topBar)!!
        assertNotNull(topBar)
        assertFalse(screen.isFinishing)

        topBar.findViewById<View>(R.id.left_img)!!.performClick()

        assertTrue(screen.isFinishing)
    }
}
