package com.mpaas.mriver.resource.plugin.model

import com.mpaas.mriver.resource.plugin.model.pb.PlatformTypePB
import com.squareup.wire.Wire
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

// Plugin info RPC: the plugin request and the service's answer keep every field across the
// wire (protobuf), lists included.
class MiniPluginPBTest {

    private fun param(id: String, version: String) = PluginParamPB().apply {
        resId = id
        resVersion = version
    }

    @Test
    fun requestSurvivesTheWire() {
        val request = MiniPluginRequestPB().apply {
            platform = PlatformTypePB.ios
            productId = "CYTA_ANDROID"
            productVersion = "6.2.0"
            resourceParam = listOf(param("2021000000000041", "1.0.0"), param("2021000000000042", "*"))
            netType = "WIFI"
        }

        val decoded = Wire().parseFrom(request.toByteArray(), MiniPluginRequestPB::class.java)

        assertEquals(request, decoded)
        assertEquals(request.hashCode(), decoded.hashCode())
        assertEquals(PlatformTypePB.ios, decoded.platform)
        assertEquals("2021000000000042", decoded.resourceParam[1].resId)
        assertNull(decoded.uid)
    }

    @Test
    fun decodedAnswerListIsReadOnlyAndCopiesDoNotShareIt() {
        val answer = MiniPluginRespPB().apply {
            success = true
            pluginInfoList = listOf(MiniPluginInfoPB().apply {
                miniPluginId = "2021000000000041"
                miniPluginVersion = "1.0.1"
                downloadUrl = "https://cdn.example.invalid/2021000000000041-1.0.1.amr"
            })
        }

        val decoded = Wire().parseFrom(answer.toByteArray(), MiniPluginRespPB::class.java)

        assertEquals(true, decoded.success)
        assertEquals("1.0.1", decoded.pluginInfoList.single().miniPluginVersion)
        assertThrows(UnsupportedOperationException::class.java) { decoded.pluginInfoList.clear() }
        val copy = MiniPluginRespPB(decoded)
        copy.pluginInfoList.clear()
        assertEquals(1, decoded.pluginInfoList.size)
    }
}
