package com.cytavel.atlas.business.splash.model.api

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// the manifest's RealApplication comes into the build with the shell part; until then a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClientHelperTest {

    /** The client-init answer gives the client id, each business line's hosts and the version info. */
    @Test
    fun clientInitAnswerIsParsed() {
        val json = """{"data":{"clientInfoNew":"{\"clientId\":\"c-42\",\"serverInfo\":[{\"businessType\":\"pet\",\"apiServer\":\"https://api.app.example\",\"tcpServer\":\"tcp.app.example\",\"tcpPort\":8090}]}","versionInfo":"{\"latestVersion\":\"6.1.0\"}","showLiveCircle":false}}"""

        val data = ClientHelper.parser(json)!!

        assertEquals("c-42", data.clientInfoNew.clientId)
        val server = data.clientInfoNew.serverInfo.single()
        assertEquals("https://api.app.example", server.apiServer)
        assertEquals(8090, server.tcpPort)
        assertEquals("6.1.0", data.versionInfo["latestVersion"])
        assertFalse(data.showLiveCircle)
    }

    /** The live circle stays shown when the answer doesn't say; an answer that isn't JSON gives nothing. */
    @Test
    fun liveCircleDefaultsToShownAndBrokenAnswerGivesNull() {
        assertTrue(ClientHelper.parser("""{"data":{}}""")!!.showLiveCircle)
        assertNull(ClientHelper.parser("<html>502</html>"))
    }

    /** An error reply, with no "data" object, gives nothing instead of crashing the caller. */
    @Test
    fun errorReplyWithoutDataGivesNull() {
        assertNull(ClientHelper.parser("""{"code":500,"msg":"busy"}"""))
    }
}
