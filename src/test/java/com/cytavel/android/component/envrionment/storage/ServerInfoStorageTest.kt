package com.cytavel.android.component.envrionment.storage

import android.app.Application
import com.cytavel.android.component.envrionment.storage.accessor.db.impl.SysDBAccessorImpl
import com.cytavel.android.component.envrionment.storage.datasource.db.HLEnvironmentDBHelper
import com.cytavel.android.component.envrionment.storage.model.ServerInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// Server addresses per module and tag are kept in the environment database
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServerInfoStorageTest {

    private fun info(module: String, tag: String, api: String) = ServerInfo(module, tag).apply {
        apiServerUrl = api
        tcpServer = "tcp.local"
        tcpPort = 9000
    }

    @Test
    fun savedServerInfoIsReadBackAndSavingAgainReplacesIt() {
        HLEnvironmentDBHelper.init(RuntimeEnvironment.getApplication())
        val accessor = SysDBAccessorImpl()
        accessor.saveServerInfo(info("user", "pro", "https://api.one.local"))
        accessor.saveServerInfo(info("user", "uat", "https://api.uat.local"))
        accessor.saveServerInfo(info("user", "pro", "https://api.two.local"))

        val pro = accessor.queryServerInfo("user", "pro")
        assertEquals("https://api.two.local", pro.apiServerUrl)
        assertEquals("tcp.local", pro.tcpServer)
        assertEquals(9000, pro.tcpPort)
        assertEquals("https://api.uat.local", accessor.queryServerInfo("user", "uat").apiServerUrl)
        assertNull(accessor.queryServerInfo("pay", "pro"))

        accessor.deleteAll()
        assertNull(accessor.queryServerInfo("user", "pro"))
    }
}
