package com.cytavel.platform.scan.kernal.code

import android.app.Application
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// the manifest's RealApplication comes into the build with the shell part; until then a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CodeAnalysisTest {

    @After
    fun unregister() {
        SupportCodeTypeHolder.registerCodes(1, emptyArray())
    }

    @Test
    fun registeredCodeIsReadFromTheScannedUrl() {
        SupportCodeTypeHolder.registerCodes(1, arrayOf("bikeNo", "lockNo"))
        val bean = analyzeCode("hellobike:///unlock?lockNo=8641")!!
        assertEquals("lockNo", bean.type)
        assertEquals("8641", bean.code)
    }

    @Test
    fun codesThatDoNotParseLocallyAreLeftForTheServer() {
        SupportCodeTypeHolder.registerCodes(1, arrayOf("bikeNo"))
        // a URL with a host, an unregistered parameter and an empty value all give no local result
        assertNull(analyzeCode("https://qr.example.com/unlock?bikeNo=8641"))
        assertNull(analyzeCode("hellobike:///unlock?other=1"))
        assertNull(analyzeCode("hellobike:///unlock?bikeNo="))
    }
}
