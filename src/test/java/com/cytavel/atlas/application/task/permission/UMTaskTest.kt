package com.cytavel.atlas.application.task.permission

import android.app.Application
import com.cytavel.atlas.utils.PrivacyUtils
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// the manifest's RealApplication starts the whole chain; this runs the one task under a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UMTaskTest {

    @Test
    fun umengStartsOnlyAfterPrivacyConsent() {
        val app = RuntimeEnvironment.getApplication()
        UMTask.setInitialized(false)

        UMTask(app).run()
        assertFalse("no analytics before the user agreed", UMTask.isInitialized())

        PrivacyUtils.setPrivacyAgreed(app)
        UMTask(app).run()
        assertTrue(UMTask.isInitialized())
    }
}
