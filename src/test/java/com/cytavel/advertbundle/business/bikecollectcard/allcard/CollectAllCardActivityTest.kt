package com.cytavel.advertbundle.business.bikecollectcard.allcard

import android.app.Application
import android.view.View
import com.hello.pet.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CollectAllCardActivityTest {

    @Test
    fun openedWithoutCardInfoTheCloseButtonStillClosesThePage() {
        val activity = Robolectric.buildActivity(CollectAllCardActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.collect_card_close).performClick()
        assertTrue(activity.isFinishing)
    }
}
