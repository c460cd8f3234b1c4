/*
 * Opens the security center's screens and dialogs. Each function either builds an explicit Intent
 * and starts an activity, opens a page through HelloRouter, or first fetches data with SCRepo
 * inside the shared coroutineSupport and then shows a page or dialog. Record-authorization
 * outcomes go back through OnSecurityCenterCompleteListener, with REQUEST_CODE_AUTH tying the
 * opened page to the result the caller receives. A null orderStatus is sent as -1 in every intent
 * and router request that carries it.
 */
package com.cytavel.middle.securitycenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.gateway.EnvironmentManger
import com.cytavel.middle.securitycenter.activity.EmergencyContactActivity
import com.cytavel.middle.securitycenter.activity.SCBeforeJourneyMainActivity
import com.cytavel.middle.securitycenter.activity.SCOneKeyCallPoliceActivity
import com.cytavel.middle.securitycenter.activity.SCTripRecordDetailsActivity
import com.cytavel.middle.securitycenter.activity.SCWebViewActivity
import com.cytavel.middle.securitycenter.dialog.SCTripSafeGuaranteeDialog
import com.cytavel.middle.securitycenter.dialog.SuggestOpenRecordDialog
import com.cytavel.middle.securitycenter.entity.JourneyInfo
import com.cytavel.middle.securitycenter.net.SCRepo
import com.cytavel.middle.securitycenter.net.request.SafeGuaranteeRequest
import com.cytavel.networking.http.core.HiResponse
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.router.HelloRouter
import com.cytavel.router.HelloUriRequest
import com.cytavel.router.listener.OnCompleteListener
import kotlinx.coroutines.launch

/**
 * 安全中心启动
 */
object SecurityCenterStarter {

    /**
     * startRecordAuthPage calls onArrival or onLost when the router opens or fails to open its
     * page. It calls onActivityResult directly, with REQUEST_CODE_AUTH, when it decides the result
     * without opening any page.
     */
    interface OnSecurityCenterCompleteListener {
        fun onArrival()
        fun onLost()
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    }


    /**
     * Used both as the router request code and as the code on results delivered straight to the
     * callback, so callers can check a single value.
     */
    const val REQUEST_CODE_AUTH = 1
    /**
     * The one coroutine scope shared by startRecordAuthPage, startTripSafeGuaranteeDialog and
     * startSuggestOpenRecordDialog.
     */
    private val coroutineSupport: CoroutineSupport = CoroutineSupport()

    /**
     * For example, an environment named "test" gives
     * ".../AppRcpSafeCenterH5/test/latest/index.html#/safeCenter", and "pro" gives
     * ".../AppRcpSafeCenterH5/latest/index.html#/safeCenter".
     */
    private fun buildSafeCenterUrl(): String {
        val envName = EnvironmentManger.getInstance().environmentName
        // The production environment has no environment segment in the path
        val env = if ("pro" != envName) "$envName/" else ""
        return "https://m.safecenter.example/AppRcpSafeCenterH5/${env}latest/index.html#/safeCenter"
    }

    /**
     * The code and msg pass through unchanged, so callers can still check success. The Boolean is
     * true only when soundAuthStatus is exactly "1"; null data or any other value gives false.
     */
    suspend fun getRecordStatus(): HiResponse<Boolean> {
        val response = SCRepo.getRecordStatus()
        val data = response.data
        return HiResponse(response.code, response.msg, data?.soundAuthStatus == "1")
    }

    /**
     * A null or empty orderGuid opens the native pre-journey page with only userType and
     * productType. Any other value opens the web safety center with the order extras.
     */
    fun startJourneyPage(
        context: Context,
        userType: Int,
        productType: Int,
        orderGuid: String? = null,
        name: String? = null,
        orderStatus: Int? = null,
        journeyInfo: JourneyInfo? = null
    ) {
        if (TextUtils.isEmpty(orderGuid)) {
            val intent = Intent().apply {
                putExtra("userType", userType)
                putExtra("productType", productType)
                setClass(context, SCBeforeJourneyMainActivity::class.java)
            }
            context.startActivity(intent)
        } else {
            // WebStarter puts the URL and title settings into the intent. setClass then changes
            // only the target component, so those extras reach SCWebViewActivity.
            val intent = WebStarter.from(context)
                .setMode(WebStarter.MODE_DEFAULT)
                .setUrl(buildSafeCenterUrl())
                .setShowTitle(false)
                .setTitleStyle(0, false)
                .buildIntent().apply {
                    setClass(context, SCWebViewActivity::class.java)
                    putExtra("userType", userType)
                    putExtra("productType", productType)
                    putExtra("name", name)
                    putExtra("orderGuid", orderGuid)
                    // The extra is always an Int, with -1 standing for a missing status.
                    putExtra("orderStatus", orderStatus ?: -1)
                    putExtra("journeyInfo", journeyInfo)
                }
            context.startActivity(intent)
        }
    }



    /**
     * Asks the server whether an authorization page should be shown for sceneNo before opening
     * anything. The result always arrives asynchronously through callback, or through the host's
     * onActivityResult once the routed page finishes.
     */
    fun startRecordAuthPage(
        context: Context,
        source : Int,
        sceneNo : String,
        userType: Int,
        orderGuid: String? = null,
        orderStatus: Int? = null,
        callback: OnSecurityCenterCompleteListener
    ) {
        coroutineSupport.launch {
            val response = SCRepo.authorizeRecord(sceneNo, userType.toString())
            Logger.debug("startRecordAuthPage result=${response.data}")
            val data = response.data;
            // A failed request reports RESULT_CANCELED with an empty intent, and no page is
            // opened.
            if (!response.isSuccess) {
                callback.onActivityResult(REQUEST_CODE_AUTH, Activity.RESULT_CANCELED, Intent())
                return@launch
            }
            // When there is nothing to show, success is reported as RESULT_OK with resultAuth = 1,
            // as if the user had authorized. If data exists but visible is null, neither this
            // branch nor the next runs, and the callback is never called.
            if (data == null || data.visible == false) {
                val intent = Intent().apply {
                    putExtra("resultAuth", 1)
                }
                callback.onActivityResult(REQUEST_CODE_AUTH, Activity.RESULT_OK, intent)
                return@launch
            }
            if (data.visible == true) {
                // The scene data goes to the page as recordSceneInfo. The route's success or error
                // maps to onArrival or onLost, and the authorization result itself comes back
                // under REQUEST_CODE_AUTH.
                HelloRouter.createPathRequest(
                    context,
                    "/security/record/auth"
                )
                    .setCompleteListener(object : OnCompleteListener {
                        override fun onError(request: HelloUriRequest, resultCode: Int) {
                            callback.onLost()
                        }

                        override fun onSuccess(request: HelloUriRequest) {
                            callback.onArrival()
                        }
                    })
                    .putExtra("recordAuthSource", source)
                    .putExtra("sceneNo", sceneNo)
                    .putExtra("userType", userType)
                    .putExtra("orderGuid", orderGuid)
                    .putExtra("orderStatus", orderStatus ?: -1)
                    .putExtra("recordSceneInfo", data)
                    .setRequestCode(REQUEST_CODE_AUTH).start()
            }
        }
    }

    fun startTripRecordDetails(
        context: Context,
        userType: Int,
        orderGuid: String?,
        driverOrderGuid: String?,
        orderStatus: Int?
    ) {
        Intent().apply {
            putExtra("userType", userType)
            putExtra("orderGuid", orderGuid)
            putExtra("orderStatus", orderStatus ?: -1)
            putExtra("driverOrderGuid", driverOrderGuid)
            setClass(context, SCTripRecordDetailsActivity::class.java)
        }.also { context.startActivity(it) }
    }

    /**
     * A null, zero or negative needResult starts the page normally. A positive value is used as
     * the request code, but only when context is an Activity; otherwise nothing is started.
     */
    fun startEmergencyContact(context: Context, needResult: Int?) {
        if (needResult == null || needResult <= 0)
            EmergencyContactActivity.start(context)
        else if (context is Activity) {
            EmergencyContactActivity.startForResult(context, needResult)
        }
    }

    fun startTripSafeGuaranteeDialog(
        fragmentManager: FragmentManager,
        userType: Int,
        orderGuid: String,
        driverOrderGuid: String?,
        orderStatus: Int,
        dismissCallback: (() -> Unit)?
    ) {
        coroutineSupport.launch {
            val safeGuarantee =
                SCRepo.getSafeGuarantee(SafeGuaranteeRequest(orderGuid)).data ?: return@launch
            val dialog = SCTripSafeGuaranteeDialog.newInstance(
                safeGuarantee, userType, orderGuid, driverOrderGuid, orderStatus
            )
            dialog.setOnDismissListener { dismissCallback?.invoke() }
            dialog.show(fragmentManager)
        }
    }

    /**
     * completeCallback runs immediately when nothing is to be shown, including a failed request
     * with null data, or when the dialog is dismissed. If visible is null, it never runs.
     */
    fun startSuggestOpenRecordDialog(
        fragmentManager: FragmentManager,
        sceneNo:String,
        userType: Int,
        orderGuid: String?,
        driverOrderGuid: String?,
        orderStatus: Int?,
        completeCallback: () -> Unit
    ) {
        coroutineSupport.launch {
            val response = SCRepo.authorizeRecord(sceneNo, userType.toString())
            Logger.debug("startSuggestOpenRecordDialog result=${response.data}")
            val data = response.data;
            if (data == null || data.visible == false) {
                completeCallback.invoke()
                return@launch
            }
            if (data.visible == true) {
                val authDialog = SuggestOpenRecordDialog.newInstance(
                    data, sceneNo, userType, orderGuid, driverOrderGuid, orderStatus
                )
                authDialog.setOnDismissListener { completeCallback.invoke() }
                authDialog.show(fragmentManager)
            }
        }
    }

    /**
     * Carries the same extras as the web branch of startJourneyPage but always opens the native
     * police-call page, whether or not orderGuid is set.
     */
    fun startOneKeyCallPolice(
        context: Context,
        userType: Int,
        productType: Int,
        orderGuid: String? = null,
        name: String? = null,
        orderStatus: Int? = null,
        journeyInfo: JourneyInfo? = null
    ) {
        Intent().apply {
            putExtra("userType", userType)
            putExtra("productType", productType)
            putExtra("orderGuid", orderGuid)
            putExtra("name", name)
            putExtra("orderStatus", orderStatus ?: -1)
            putExtra("journeyInfo", journeyInfo)
            setClass(context, SCOneKeyCallPoliceActivity::class.java)
        }.also { context.startActivity(it) }
    }
}
