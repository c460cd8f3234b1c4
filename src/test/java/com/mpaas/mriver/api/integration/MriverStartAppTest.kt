package com.mpaas.mriver.api.integration

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.alibaba.ariver.app.api.AppManager
import com.alibaba.ariver.app.api.activity.StartClientBundle
import com.alibaba.ariver.kernel.common.RVProxy
import com.alibaba.ariver.kernel.common.service.RVConfigService
import com.mpaas.mriver.integration.MriverActivityBase
import com.mpaas.mriver.integration.config.MRConfigService
import com.mpaas.mriver.integration.keepalive.singletask.FragmentKeepAliveBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Mriver.startApp makes the app and opens its container Activity with the app's start bundle.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MriverStartAppTest {
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        RVProxy.set(RVConfigService::class.java, MRConfigService())
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun startedBundle(): Pair<Class<*>, StartClientBundle> {
        val intent = shadowOf(activity).nextStartedActivity
        val bundle = intent.getParcelableExtra<StartClientBundle>("ariverStartBundle")!!
        return Class.forName(intent.component!!.className) to bundle
    }

    @Test
    fun startedAppOpensThePlainContainer() {
        Mriver.startApp(activity, "2021000000000003", Bundle().apply { putString("url", "https://h5.example.invalid/") })

        val (container, bundle) = startedBundle()
        assertEquals(FragmentKeepAliveBase::class.java, container)
        val app = RVProxy.get(AppManager::class.java).findAppByToken(bundle.startToken)
        assertEquals("2021000000000003", app.appId)
        assertEquals("https://h5.example.invalid/", bundle.startParams.getString("url"))
    }

    @Test
    fun keepAliveStartTakesAKeepAliveContainer() {
        Mriver.startApp(activity, "2021000000000004", Bundle().apply { putString("mrEnableKeepAlive", "yes") })

        val (container, bundle) = startedBundle()
        assertEquals(MriverActivityBase.SingletonActivity1::class.java, container)
        assertEquals(container.name, bundle.startParams.getString("stackBaseActClazz"))
    }

    @Test
    fun debugStartIsNeverKeptAlive() {
        Mriver.startApp(activity, "2021000000000005",
            Bundle().apply { putString("mrEnableKeepAlive", "yes"); putString("nbsn", "debug") })

        val (container, bundle) = startedBundle()
        assertEquals(FragmentKeepAliveBase::class.java, container)
        assertNull(bundle.startParams.getString("stackBaseActClazz"))
    }
}
