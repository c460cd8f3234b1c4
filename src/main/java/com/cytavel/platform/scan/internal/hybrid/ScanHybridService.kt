/*
 * Lets JavaScript start a QR scan through the hybrid service "business/scan". scanQRCode saves the
 * JS callback id and opens PlatformPureScanActivity with REQUEST_CODE_SCAN. onActivityResult takes
 * the "key_code_result" string and returns it to JS under RESULT_KEY. Only one callback id is
 * kept, so a second call made before a result arrives replaces the first.
 */
package com.cytavel.platform.scan.internal.hybrid

import android.app.Activity
import android.content.Intent
import com.dalbelio.hybrid.BaseHybridService
import com.dalbelio.hybrid.JsCallProto
import com.carykey.hybrid.annotation.HybridMethod
import com.carykey.hybrid.annotation.HybridService
import com.cytavel.platform.scan.internal.autoscan.PlatformPureScanActivity
import com.cytavel.publicbundle.logger.Logger
import org.json.JSONException
import org.json.JSONObject
import kotlin.Throws

/**
 * js调用android方法  扫码
 */
@HybridService(name = "business/scan")
class ScanHybridService :BaseHybridService(){
    var callbackId: String? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if(resultCode != Activity.RESULT_OK) return
        // A cancelled result, a different request code or missing data is ignored, and the JS
        // callback is then never called.
        if(requestCode == REQUEST_CODE_SCAN && data != null){
            try {
                val resultData = data.getStringExtra("key_code_result");
                sendScanResult(resultData);
            }catch (e: Exception){
                e.printStackTrace()
            }

        }
    }

    @HybridMethod
    fun scanQRCode(jsCallProto: JsCallProto) {
        callbackId = jsCallProto.callbackId;
        startActivityForResult(Intent(activity, PlatformPureScanActivity::class.java),REQUEST_CODE_SCAN);

    }

    @Throws(JSONException::class)
    private fun sendScanResult(result: String) {
        Logger.debugTagged("scanResult", "扫码回传结果："+result)
        val jsReturnObject = JSONObject()
        jsReturnObject.put(RESULT_KEY,result);
        // If callbackId is null, "" is passed as the callback id.
        jsCallbackHandler.callbackOk(jsReturnObject, callbackId ?: "")
    }

    companion object {
        const val REQUEST_CODE_SCAN = 1000
        const val RESULT_KEY = "result"

    }
}
