package com.cytavel.platform.scan.internal.hybrid

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import com.cytavel.platform.scan.internal.autoscan.PlatformPureScanActivity
import com.dalbelio.hybrid.HybridServiceManager
import com.dalbelio.hybrid.entity.HyCallEntity
import com.dalbelio.hybrid.host.HybridActivityHost
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ScanHybridServiceTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val webView = WebView(activity)
    private val manager = HybridServiceManager(activity, HybridActivityHost(activity), webView)

    @Test
    fun `a page's scan call opens the scanner and the scanned code comes back to the page`() {
        manager.handle(HyCallEntity().apply {
            classMap = "business/scan"
            method = "scanQRCode"
            params = "{}"
            callbackId = "cb3"
        })
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PlatformPureScanActivity::class.java.name, started.intent.component!!.className)
        assertEquals(ScanHybridService.REQUEST_CODE_SCAN, started.requestCode)

        manager.handleOnActivityResult(started.requestCode, Activity.RESULT_OK,
            Intent().putExtra("key_code_result", "QR-42"))
        shadowOf(Looper.getMainLooper()).idle()

        val url = shadowOf(webView).lastLoadedUrl
        val answer = JSONObject(url.removePrefix("javascript:callBack(").removeSuffix(")"))
        assertEquals(0, answer.getInt("code"))
        assertEquals("cb3", answer.getString("callbackId"))
        assertEquals("QR-42", answer.getJSONObject("data").getString("result"))
    }
}
