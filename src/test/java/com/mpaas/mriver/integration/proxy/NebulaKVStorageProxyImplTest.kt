package com.mpaas.mriver.integration.proxy

import android.app.Application
import com.alibaba.ariver.kernel.common.RVProxy
import com.alibaba.ariver.kernel.common.service.RVAccountService
import com.alibaba.ariver.kernel.common.utils.ProcessUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// Storage: the container's key-value store keeps each signed-in user's values apart within a business
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NebulaKVStorageProxyImplTest {
    @Test
    fun valuesAreKeptPerUser() {
        ProcessUtils.setAppContext(RuntimeEnvironment.getApplication())
        var user: String? = "2088000000000001"
        RVProxy.set(RVAccountService::class.java, RVAccountService { user })
        val kv = NebulaKVStorageProxyImpl()
        try {
            kv.putString("appStatus", "updateTime", "100")
            assertEquals("100", kv.getString("appStatus", "updateTime"))

            user = "2088000000000002"
            assertEquals("", kv.getString("appStatus", "updateTime"))

            user = null // signed out: a slot of its own
            kv.putString("appStatus", "updateTime", "7")
            user = "2088000000000001"
            kv.remove("appStatus", "updateTime")
            assertEquals("", kv.getString("appStatus", "updateTime"))
            user = null
            assertEquals("7", kv.getString("appStatus", "updateTime"))

            kv.clear("appStatus")
            assertEquals("", kv.getString("appStatus", "updateTime"))
        } finally {
            user = null
        }
    }
}
