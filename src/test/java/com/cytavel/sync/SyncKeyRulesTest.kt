package com.cytavel.sync

import android.app.Application
import com.alipay.mobile.rome.longlinkservice.syncmodel.UpdateBizSyncKeyVo
import com.alipay.mobile.rome.syncservice.service.MPaaSLongLinkSyncServiceImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A business's sync key, kept by the tree's engine, only moves forward; a key that is no number,
// or an update missing its user, leaves it alone; the app name defaults to the main app's.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SyncKeyRulesTest {
    private val engine = MPaaSLongLinkSyncServiceImpl.getInstance()

    @Test
    fun syncKeyOnlyMovesForward() {
        engine.updateBizSyncKey("u1", "PET_KEY", "120")
        engine.updateBizSyncKey("u1", "PET_KEY", "100")
        engine.updateBizSyncKey("u1", "PET_KEY", "12a")
        engine.updateBizSyncKey(UpdateBizSyncKeyVo(null, "PET_KEY", "500", ""))
        assertEquals("120", engine.getBizSyncKey("u1", "PET_KEY"))

        engine.updateBizSyncKey(UpdateBizSyncKeyVo("u1", "PET_KEY", "130", null))
        assertEquals("130", engine.getBizSyncKey("u1", "PET_KEY"))
        assertEquals("0", engine.getBizSyncKey("u2", "PET_KEY"))
        assertEquals("", engine.getBizSyncKey("", "PET_KEY"))
    }
}
