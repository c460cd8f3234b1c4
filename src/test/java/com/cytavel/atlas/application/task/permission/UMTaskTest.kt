package com.cytavel.atlas.application.task.permission

import android.app.Application
import com.cytavel.atlas.utils.PrivacyUtils
import com.cytavel.publicbundle.sp.SPHandle
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UMTaskTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    // SPHandle keeps one handle per file for the whole process; each test's Application has its own
    // prefs, so the handles made here must not outlive this test (nor those of an earlier test reach in).
    private fun dropSpHandles() {
        val field = SPHandle::class.java.getDeclaredField("INSTANCES")
        field.isAccessible = true
        (field.get(null) as MutableMap<*, *>).clear()
    }

    @Before
    fun setUp() {
        dropSpHandles()
        UMTask.setInitialized(false)
    }

    @After
    fun tearDown() {
        SPHandle.getInstance(context, "sp_hello_bike_app").putBoolean2("sp_is_user_agree_privacy", false)
        UMTask.setInitialized(false)
        dropSpHandles()
    }

    /** Umeng starts only after privacy consent is stored. */
    @Test
    fun umengStartsOnlyAfterPrivacyConsent() {
        UMTask(context).run()
        assertFalse(UMTask.isInitialized())

        PrivacyUtils.setPrivacyAgreed(context)
        UMTask(context).run()
        assertTrue(UMTask.isInitialized())
    }
}
