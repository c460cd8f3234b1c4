/*
 * Rewrites outgoing OkHttp requests so they carry device risk data and a persisted session id.
 * intercept passes each request to signRequest. For RequestBodyProxy bodies, or for requests
 * tagged with a JSON string, signRequest adds a riskControlData object through addRiskControlData
 * and adds a sid header. The device values come from a lazily built RiskEntity whose fields are
 * filled by a background coroutine. The sid comes from loadOrCreateSid, which stores it in shared
 * preferences. Both lazies are synchronized, so each is built once per interceptor even under
 * concurrent requests.
 */
package com.cytavel.atlas.utils

import android.Manifest
import android.content.Context
import android.os.Build
import com.cytavel.bundlelibrary.util.DeviceInfoUtils
import com.cytavel.cmccauth.utils.CMCCAuthUtil
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.mapbundle.LocationManager
import com.cytavel.mobtechauth.utils.MobTechAuthUtil
import com.cytavel.networking.http.core.RequestBodyProxy
import com.cytavel.networking.utils.NetworkUtil
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.publicbundle.utils.EmptyUtils
import com.cytavel.userbundle.utils.DateUtil
import com.yanzhenjie.permission.AndPermission
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.UUID
import kotlin.math.abs

class RequestInterceptor(val context: Context) : Interceptor {

    /**
     * Built on the first request that needs risk data; its fields may still be "" until its
     * background fill finishes.
     */
    private val riskEntity: RiskEntity by lazy (LazyThreadSafetyMode.SYNCHRONIZED){RiskEntity(context)}
    /**
     * Read once per interceptor, so a sid rotated on disk later is seen only by a new interceptor.
     */
    private val sid: String by lazy (LazyThreadSafetyMode.SYNCHRONIZED){loadOrCreateSid()}

    override fun intercept(chain: Interceptor.Chain): Response {
        System.currentTimeMillis()
        val request = chain.request()
        return chain.proceed(signRequest(request))
    }

    /**
     * The sid header is added only on the two rewritten paths. Other requests go on unchanged.
     */
    private fun signRequest(request: Request): Request {
        val body = request.body()
        if (body is RequestBodyProxy) {
            val json = JSONObject(body.value)
            // The value is read from the Platform module's A/B config and defaults to false.
            val enable = ConfigCenterManager.getAbTweaks().getModuleConfigAccessor("Platform")
                .getBoolean("risk_action_switch", false)!!
            // With the switch on, only listed actions (or every action when the list is empty) get risk data
            if (enable) {
                var inActionList = false
                val actions = ConfigCenterManager.getAbTweaks().getModuleConfigAccessor("Platform")
                    .getString("risk_action_list", "")
                if (json.has("action")) {
                    val action = json["action"].toString()
                    // The match is a substring test on the raw list string, so an action "pay"
                    // matches a list "prepay,query".
                    inActionList = actions?.contains(action)!!
                }
                if (inActionList || actions == "") {
                    addRiskControlData(json)
                }
            } else {
                addRiskControlData(json)
            }
            // All fields of the original proxy are copied except the fifth argument, which is set
            // to "Mi2", and the body, which is replaced by the augmented JSON.
            val newBody = RequestBodyProxy(
                body.corp, body.token, body.clientId, body.ticket, "Mi2", json.toString(), body.action, body.needLogin
            )
            return request.newBuilder().addHeader("sid",sid).post(newBody).build()
        } else {
            // Non-proxy requests are rewritten only if they carry a String tag holding JSON. The
            // tag is replaced with the augmented JSON, and the request is re-posted with the
            // original content type.
            request.tag(String::class.java)?.let { s ->
                val json = JSONObject(s)
                addRiskControlData(json)
                val temp = json.toString()
                return request.newBuilder().tag(String::class.java,temp).addHeader("sid",sid).post(RequestBody.create(request.body()?.contentType(), temp)).build()
            }
            return request
        }
    }

    /**
     * Any failure, for example with no current location, is caught before the final put, so the
     * request then goes out with no riskControlData at all.
     */
    private fun addRiskControlData(jsonObject: JSONObject) {
        try {
            val riskControlData = JSONObject()
            riskControlData.put("deviceLat", LocationManager.getInstance().currentLatLng.latitude)
            riskControlData.put("deviceLon", LocationManager.getInstance().currentLatLng.longitude)
            riskControlData.put("systemCode", "Mi2")
            riskControlData.put("network", NetworkUtil.getNetworkType(context))
            // These RiskEntity values are whatever the background coroutine has written so far,
            // possibly "".
            riskControlData.put("mobileNoInfo", riskEntity.operator)
            riskControlData.put("ssidName", riskEntity.ssid)
            riskControlData.put("capability", riskEntity.capability)
            riskControlData.put("roam", riskEntity.roam)
            riskControlData.put("batteryLevel", riskEntity.batteryLevel)
            jsonObject.put("riskControlData", riskControlData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A stored sid is reused until DateUtil reports more than 3 days since its stored time. A
     * missing time reads as 0. A new sid is a UUID with hyphens removed (32 hex chars), saved
     * together with the current time.
     */
    private fun loadOrCreateSid(): String {
        val sidKey = "key_sp_risk_control_sid"
        val sidTimeKey = "key_sp_risk_control_sid_time"
        val sp = SPHandle.getInstance(context, "sp_risk_control")
        var riskControlSid = sp.getString(sidKey)
        val currentTime = System.currentTimeMillis()
        if (riskControlSid != null) {
            val storeTime = sp.getLong(sidTimeKey, 0).toLong()
            val sdf = SimpleDateFormat()
            val days = DateUtil.getDayInterval(sdf, storeTime)
            if (abs(days) > 3) {
                riskControlSid = UUID.randomUUID().toString().replace(Regex("-"), "")
                sp.putString(sidKey, riskControlSid)
                sp.putLong(sidTimeKey, currentTime)
            }
        } else {
            riskControlSid = UUID.randomUUID().toString().replace(Regex("-"), "")
            sp.putString(sidKey, riskControlSid)
            sp.putLong(sidTimeKey, currentTime)
        }
        return riskControlSid
    }

    /**
     * Device facts gathered for risk control. The string fields start as "" and are filled once by
     * the coroutine started in init; the Build values are read lazily on demand.
     */
    class RiskEntity(val context: Context) {

        var reserved = ""
        var ssid = ""
        var capability = ""
        var operator = ""
        var imsi = ""
        var roam = ""
        var batteryLevel = ""

        val phoneBrand: String by lazy {
            Build.MANUFACTURER
        }
        val phoneType: String by lazy {
            Build.MODEL
        }
        val osVersion: String by lazy {
            Build.VERSION.RELEASE
        }

        init {
            // A single try covers the steps in order: ssid, roam, battery, capability, operator,
            // then imsi. An exception leaves the later fields "".
            GlobalScope.launch {
                try {
                    ssid = getSsidInner()
                    roam = DeviceInfoUtils.getCountryCode(context)
                    batteryLevel = DeviceInfoUtils.getBatteryLevel(context)
                    capability = EmptyUtils.nullToEmpty(getCapabilityInner())
                    operator = getOperatorInner(context)
                    imsi = getImsiInner()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        private fun isHasPhoneStatePM(context: Context): Boolean {
            return AndPermission.b(context, Manifest.permission.READ_PHONE_STATE)
        }

        /**
         * Returns the Wi-Fi SSID only when the privacy agreement is accepted and the phone-state
         * check passes; otherwise "".
         */
        private fun getSsidInner(): String {
            if (PrivacyUtils.isAgreePrivacyAgreement(context) && isHasPhoneStatePM(
                    context
                )
            ) {
                return DeviceInfoUtils.getWifiSSID(context)
            }
            return ""
        }

        private fun getCapabilityInner(): String {
            if (PrivacyUtils.isAgreePrivacyAgreement(context) && isHasPhoneStatePM(
                    context
                )
            ) {
                return DeviceInfoUtils.getCapability(context)
            }
            return ""
        }

        /**
         * A quick-login type "CMCC" maps to China Mobile. Any other non-null type falls through to
         * MobTech's operator type, where "CUCC" and "CTCC" map to Unicom and Telecom. A null CMCC
         * type, an unknown type or an exception gives "".
         */
        private fun getOperatorInner(context: Context): String {
            var operator = ""
            try {
                val cmccPlatformType = CMCCAuthUtil.getQuickLoginPlatformType(context)
                if (cmccPlatformType != null) {
                    if (cmccPlatformType == "CMCC") {
                        operator = "中国移动"
                    } else {
                        val mobPlatformType =
                            MobTechAuthUtil.getQuickLoginPlatformOperatorType(context)
                        if (mobPlatformType == "CUCC") {
                            operator = "中国联通"
                        } else if (mobPlatformType == "CTCC") {
                            operator = "中国电信"
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return operator
        }

        /**
         * Same gating as getSsidInner: the IMSI is read only with privacy consent and the
         * phone-state check passing.
         */
        private fun getImsiInner(): String {
            if (PrivacyUtils.isAgreePrivacyAgreement(context) && isHasPhoneStatePM(context)) {
                return DeviceInfoUtils.getIMSI()
            }
            return ""
        }
    }
}
