package com.mpaas.mriver.integration.proxy

import android.app.Application
import android.os.Bundle
import com.alibaba.ariver.kernel.common.RVProxy
import com.alibaba.ariver.kernel.common.service.RVConfigService
import com.alibaba.ariver.resource.api.models.AppInfoModel
import com.alibaba.ariver.resource.api.models.AppModel
import com.alibaba.ariver.resource.api.prepare.PrepareStatus
import com.mpaas.mriver.base.proxy.PrepareNotifyProxy
import com.mpaas.mriver.integration.config.MRConfigService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Prepare state: each step of preparing a mini program is timed into the start data and
// passed on to the host.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MRAppPrepareProxyTest {
    private val notices = mutableListOf<Pair<String?, PrepareStatus?>>()

    @Before
    fun setUp() {
        RVProxy.set(RVConfigService::class.java, MRConfigService())
        RVProxy.set(PrepareNotifyProxy::class.java, object : PrepareNotifyProxy {
            override fun notify(appId: String?, status: PrepareStatus?) {
                notices.add(appId to status)
            }

            override fun apmEvent(seedId: String?, param1: String?, param2: String?, param3: String?, extParams: String?) {}
        })
    }

    @After
    fun tearDown() {
        RVProxy.set(PrepareNotifyProxy::class.java, null)
        RVProxy.set(RVConfigService::class.java, null)
    }

    private fun app(appId: String) = AppModel().apply { appInfoModel = AppInfoModel().apply { this.appId = appId } }

    @Test
    fun finalStepIsTimedWithTheLaunchStartAndReachesTheHost() {
        val status = PrepareStatus(7, "0").apply { startParams = Bundle().apply { putLong("miniapp_start_ts", 1000L) } }

        MRAppPrepareProxy().notifyStatus(app("2021000000000001"), status)

        val finished = status.startParams.getLong("mini_prep_f_ts")
        assertTrue(finished > 0)
        assertEquals("1000", status.startData["mini_step_0"])
        assertEquals(finished.toString(), status.startData["mini_step_7"])
        assertEquals(listOf<Pair<String?, PrepareStatus?>>("2021000000000001" to status), notices)
    }

    @Test
    fun earlierStepWithoutLaunchStartOnlyRecordsItsOwnTime() {
        val status = PrepareStatus(2, "0").apply { startParams = Bundle() }

        MRAppPrepareProxy().notifyStatus(null, status)

        assertFalse(status.startParams.containsKey("mini_prep_f_ts"))
        assertEquals(setOf("mini_step_2"), status.startData.keys)
        // a status without an app still reaches the host, with an empty app id
        assertEquals(listOf<Pair<String?, PrepareStatus?>>("" to status), notices)
    }
}
