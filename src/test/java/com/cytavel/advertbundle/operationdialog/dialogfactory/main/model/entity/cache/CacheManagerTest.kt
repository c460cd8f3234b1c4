package com.cytavel.advertbundle.operationdialog.dialogfactory.main.model.entity.cache

import android.app.Application
import com.cytavel.advertbundle.operationdialog.dialogfactory.main.model.entity.HomePushInfo
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CacheManagerTest {

    @Test
    fun showingAPushWithoutEndTimeKeepsTheShownPushesThatStillRun() {
        val context = RuntimeEnvironment.getApplication()
        val running = HomePushInfo(guid = "running", activityEndTime = "2999-01-01 00:00:00")
        CacheManager(context).apply {
            saveShowPushInfo(running)
            saveShowPushInfo(HomePushInfo(guid = "open-ended"))
        }
        // a push already shown is not offered again
        assertNull(CacheManager(context).filterHomePushInfo(listOf(running)))
    }
}
