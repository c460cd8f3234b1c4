package com.cytavel.advertbundle.receiver

import android.app.Application
import android.content.Context
import android.content.Intent
import com.cytavel.publicbundle.sp.SPHandle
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
class AdvertClearCacheReceiverTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun store(): Pair<SPHandle, SPHandle> {
        val push = SPHandle.getInstance(context, "sp_home_top_push").putString("shown", "1")
        val award = SPHandle.getInstance(context, "sp_guide_home_new_award").putString("codes", "[\"a\"]")
        return push to award
    }

    @Test
    fun clearCacheBroadcastWipesAdvertPreferences() {
        val (push, award) = store()
        // the action is matched ignoring case
        AdvertClearCacheReceiver().onReceive(context, Intent("COM.CYTAVEL.clear.cache"))
        assertFalse(push.contains("shown"))
        assertFalse(award.contains("codes"))
    }

    @Test
    fun otherActionsLeaveThemAlone() {
        val (push, award) = store()
        AdvertClearCacheReceiver().onReceive(context, Intent("com.cytavel.other"))
        AdvertClearCacheReceiver().onReceive(context, Intent())
        assertTrue(push.contains("shown"))
        assertTrue(award.contains("codes"))
    }
}
