/*
 * Exposes native actions to the hybrid web page under the service name safeCenter. Each
 * @HybridMethod receives a JsCallProto whose model carries the page's arguments, and it replies
 * through jsCallbackHandler using the call's callbackId. getSafeCenterData and
 * openEmergencyContact answer at once. openPlateNumberVideoRecord opens the video screen and
 * leaves its reply pending with CarCerRequestHelper.
 */
package com.cytavel.middle.securitycenter.birdge

import android.content.Intent
import com.dalbelio.hybrid.BaseHybridService
import com.dalbelio.hybrid.JsCallProto
import com.carykey.hybrid.annotation.HybridMethod
import com.carykey.hybrid.annotation.HybridService
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.middle.securitycenter.SecurityCenterStarter
import com.cytavel.middle.securitycenter.activity.CertVideoRecordActivity
import com.cytavel.middle.securitycenter.entity.CarCertEntity
import com.cytavel.middle.securitycenter.helper.CarCerRequestHelper
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.utils.JsonUtils
import org.json.JSONObject

@HybridService(name = "safeCenter")
class SecurityCenterBridge : BaseHybridService() {

    @HybridMethod
    fun getSafeCenterData(jsCallProto: JsCallProto) {
        Logger.debug("getSafeCenterData " + jsCallProto.model)
        val userType = activity.intent.getIntExtra("userType", 1)
        // The defaults 1 and 44 apply when the launching intent lacks these extras.
        val productType = activity.intent.getIntExtra("productType", 44)
        // "token" is filled from the stored token and "userGuid" from the stored guid. Each is an
        // empty string when there is no user.
        val token = DBAccessor.getInstance().userAccessor?.token ?: ""
        val userGuid = DBAccessor.getInstance().userAccessor?.guid ?: ""
        val result = JSONObject()
        result.put("userType", userType)
        result.put("productType", productType)
        result.put("token", token)
        result.put("userGuid", userGuid)
        jsCallbackHandler.callbackOk(result, jsCallProto.callbackId)
    }

    @HybridMethod
    fun openEmergencyContact(jsCallProto: JsCallProto) {
        Logger.debug("openEmergencyContact " + jsCallProto.model)
        activity.apply { SecurityCenterStarter.startEmergencyContact(this, null) }
        // The page gets an empty success reply as soon as the screen is started, not when it
        // closes.
        jsCallbackHandler.callbackOk(JSONObject(), jsCallProto.callbackId)
    }

    /**
     * 打开车牌摄像
     */
    @HybridMethod
    fun openPlateNumberVideoRecord(jsCallProto: JsCallProto) {
        try {
            // If the model fails to parse or the screen cannot start, the exception is only
            // printed and the page receives no callback.
            val carCert = JsonUtils.jsonToObject(jsCallProto.model, CarCertEntity::class.java)
            Logger.debug("openPlateNumberVideoRecord " + jsCallProto.model)
            val intent = Intent()
            intent.setClass(activity, CertVideoRecordActivity::class.java)
            intent.putExtra("carCert", carCert)
            activity.startActivity(intent)
            // The callback id is stored instead of being answered here, so the reply is left to
            // whatever later uses the saved request.
            CarCerRequestHelper.savePendingRequest(jsCallbackHandler, jsCallProto.callbackId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
