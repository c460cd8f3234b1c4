package com.cytavel.atlas.utils

import android.app.Application
import android.content.Context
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
class PrivacyUtilsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    // SPHandle keeps one handle per file for the whole process: the consent stored here must not
    // reach the next test's application (the start reads it when the application is created).
    @After
    fun dropConsent() {
        SPHandle.getInstance(context, "sp_hello_bike_app").remove("sp_is_user_agree_privacy")
        val handles = SPHandle::class.java.getDeclaredField("INSTANCES")
        handles.isAccessible = true
        (handles.get(null) as MutableMap<*, *>).clear()
    }

    /** The start stops at the privacy gate until consent is stored, and the stored consent is what the hot-patch loader reads. */
    @Test
    fun consentIsAbsentUntilStoredAndSharedWithThePatchLoader() {
        assertFalse(PrivacyUtils.isPrivacyAgreed(context))

        PrivacyUtils.setPrivacyAgreed(context)

        assertTrue(PrivacyUtils.isPrivacyAgreed(context))
        assertTrue(context.getSharedPreferences("sp_hello_bike_app", Context.MODE_PRIVATE)
            .getBoolean("sp_is_user_agree_privacy", false))
    }
}
