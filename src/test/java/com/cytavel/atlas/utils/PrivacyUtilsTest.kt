package com.cytavel.atlas.utils

import android.app.Application
import android.content.Context
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// the manifest's RealApplication comes into the build with the shell part; until then a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrivacyUtilsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** U01: the start stops at the privacy gate until consent is stored, and the stored consent is what the hot-patch loader reads. */
    @Test
    fun consentIsAbsentUntilStoredAndSharedWithThePatchLoader() {
        assertFalse(PrivacyUtils.isPrivacyAgreed(context))

        PrivacyUtils.setPrivacyAgreed(context)

        assertTrue(PrivacyUtils.isPrivacyAgreed(context))
        assertTrue(context.getSharedPreferences("sp_hello_bike_app", Context.MODE_PRIVATE)
            .getBoolean("sp_is_user_agree_privacy", false))
    }
}
