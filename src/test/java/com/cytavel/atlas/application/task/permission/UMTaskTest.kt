package com.cytavel.atlas.application.task.permission

import android.app.Application
import com.cytavel.atlas.utils.PrivacyUtils
import com.cytavel.publicbundle.sp.SPHandle
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UMTaskTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    @After
    fun reset() {
        UMTask.setInitialized(false)
        // SPHandle keeps its instances process-wide, so the consent would outlive this test.
        SPHandle.getInstance(context, "sp_hello_bike_app").putBoolean2("sp_is_user_agree_privacy", false)
    }

    @Test
    fun umengStartsOnlyAfterPrivacyConsent() {
        UMTask(context).run()
        assertFalse(UMTask.isInitialized())

        PrivacyUtils.setPrivacyAgreed(context)
        UMTask(context).run()
        assertTrue(UMTask.isInitialized())
    }
}
