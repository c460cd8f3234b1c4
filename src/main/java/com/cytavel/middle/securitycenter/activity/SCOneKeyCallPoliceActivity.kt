/*
 * Emergency-call screen: it shows trip details and emergency contacts, dials the police number,
 * and sends a report with the encrypted user and order data plus the current reverse-geocoded
 * address. Intent extras read in init() set the fields that both the trip panel and
 * sendCallPoliceReport use. The contact editor is opened through a suspended coroutine, and
 * onActivityResult resumes it through the shared pendingContinuation. onCreate starts location
 * updates under TAG, which locateCurrentPosition relies on, and onDestroy stops them.
 */
package com.cytavel.middle.securitycenter.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.style.StyleSpan
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.map.manager.HLMapLbsManager
import com.cytavel.map.model.base.HLLatLonPoint
import com.cytavel.map.model.regeo.HLReGeoCodeQuery
import com.cytavel.mapbundle.LocationManager
import com.cytavel.middle.securitycenter.dialog.OrderShareSafeCallDialog
import com.cytavel.middle.securitycenter.entity.EmergencyContact
import com.cytavel.middle.securitycenter.entity.JourneyInfo
import com.cytavel.middle.securitycenter.permission.SCPermissionDelegate
import com.cytavel.middle.securitycenter.receiver.SCLoginStateReceiver
import com.cytavel.middle.securitycenter.util.AesUtils
import com.cytavel.middle.securitycenter.util.Spanny
import com.cytavel.middle.securitycenter.vm.CallPoliceVm
import com.cytavel.middle.securitycenter.vm.EmergencyContactVm
import com.cytavel.support.kotlin.extensions.hide
import com.cytavel.support.kotlin.extensions.show
import com.hello.pet.R
import kotlinx.android.synthetic.main.activity_sc_one_key_call_police.*
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 一键报警页面
 */
class SCOneKeyCallPoliceActivity : BaseBackActivity() {

    companion object {
        const val TAG = "SCOneKeyCallPoliceActivity"
        /**
         * Result request code for the contact editor; onActivityResult resumes the waiting
         * coroutine only for this code.
         */
        const val REQUEST_CODE = 1
    }

    private val safeCallDialog by lazy {
        OrderShareSafeCallDialog()
    }

    private val callPoliceVm by lazy {
        ViewModelProviders.of(this).get(CallPoliceVm::class.java)
    }
    private val emergencyContactVm by lazy {
        ViewModelProviders.of(this).get(EmergencyContactVm::class.java)
    }

    private val loginStateReceiver = SCLoginStateReceiver()
    /**
     * Filled only by a successful reverse geocode, so a report sent before that finishes carries
     * an empty address.
     */
    private var currentAddress: String = ""
    private var userType: Int = 1
    private var productType: Int = 44
    private var orderGuid: String? = null
    private var orderStatus: Int? = null
    private var userName: String? = null
    private var journeyInfo: JourneyInfo? = null

    override fun getContentView(): Int = R.layout.activity_sc_one_key_call_police

    override fun isTintStatusBar(): Boolean {
        return true
    }

    override fun init() {
        super.init()
        //做初始化操作
        userType = intent.getIntExtra("userType", 1)
        productType = intent.getIntExtra("productType", 44)
        orderGuid = intent.getStringExtra("orderGuid")
        // The -1 default means orderStatus is never null after init; -1 matches no branch in the
        // status-text helpers and yields "".
        orderStatus = intent.getIntExtra("orderStatus", -1)
        userName = intent.getStringExtra("name")
        journeyInfo = intent.getParcelableExtra("journeyInfo")
        // The trip panel is shown only when userType is 1 and journeyInfo was passed; any other
        // user type, or a missing journeyInfo, hides it.
        if (userType == 1) {
            journeyInfo?.let {
                llTripInfo.show()
                val tripInfo = getString(
                    R.string.sc_format_three_string_with_blank,
                    it.vehiclePlateNum,
                    it.vehicleColor,
                    it.vehicleModelName,
                    it.divername
                )
                // When isUseful() is false, the no-order text replaces the formatted plate, color,
                // model and driver string.
                if(!it.isUseful()) {
                    tvTripInfo.text = getString(R.string.sc_no_order)
                } else{
                    tvTripInfo.text = tripInfo
                }
            } ?: run {
                llTripInfo.hide()
            }

        } else {
            llTripInfo.hide()
        }
        // Loads the contacts first; observeEmergencyContacts later attaches the observer that
        // renders them into tvEmergencyContact.
        emergencyContactVm.loadEmergencyContacts()
        //点击拨打110
        tvCallPolice.setOnClickListener {
            onCallPoliceClick(it)
        }
        //点击跳转联系人
        tvEmergencyContact.setOnClickListener {
            onEmergencyContactClick(it)
        }
        //点击展示安心热线底部Dialog
        tvSafeLine.text = Spanny()
            .appendSpan(getString(R.string.sc_call_safe_line), StyleSpan(Typeface.BOLD))
            .appendSpan(getString(R.string.sc_call_safe_line_all_day), StyleSpan(Typeface.NORMAL))
            .toString()
        tvSafeLine.setOnClickListener {
            onSafeLineClick(it)
        }
        lldw.setOnClickListener {
            onLocationClick(it)
        }
        observeEmergencyContacts()
        locateCurrentPosition()
    }

    private fun onLocationClick(view: View) {
        locateCurrentPosition()
    }

    open fun onExtraInit() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            // Resumes awaitContactResult with true only on RESULT_OK, then clears the field so a
            // later result for the same code cannot resume an already finished continuation.
            pendingContinuation?.resumeWith(Result.success(resultCode == Activity.RESULT_OK))
            pendingContinuation = null
        }
    }

    private var pendingContinuation: Continuation<Boolean>? = null
    private suspend fun awaitContactResult(): Boolean = suspendCancellableCoroutine {
        // The editor is started before the continuation is stored; both run on the main thread, so
        // the result callback cannot arrive in between.
        EmergencyContactActivity.startForResult(this@SCOneKeyCallPoliceActivity, REQUEST_CODE)
        pendingContinuation = it
    }

    private fun onEmergencyContactClick(view: View) {
        coroutine.launch {
            // Only the values 2 and 3 are handled. With 2, the editor opens and contacts reload
            // only if it returned OK; with 3, they reload at once. Any other value does nothing.
            when (loginStateReceiver.requestLogin(this@SCOneKeyCallPoliceActivity)) {
                2 -> {
                    if (awaitContactResult()) {
                        emergencyContactVm.loadEmergencyContacts()
                    }
                }
                3 -> {
                    emergencyContactVm.loadEmergencyContacts()
                }
            }
        }
    }

    private fun onSafeLineClick(view: View) {
        safeCallDialog.show(supportFragmentManager)
    }


    private fun observeEmergencyContacts() {
        emergencyContactVm.contacts.observe(this) {
            showEmergencyContacts(it)
        }
    }

    private fun showEmergencyContacts(list: List<EmergencyContact>?) {
        // For a non-empty list, null names are skipped and the rest are joined with "、", so names
        // A, null, B show as "A、B". The view stops responding to taps until the list becomes empty
        // again.
        if (!list.isNullOrEmpty()) {
            tvEmergencyContact.isClickable = false
            tvEmergencyContact.text = list.mapNotNull {
                it.name
            }.joinToString("、")
        } else {
            tvEmergencyContact.isClickable = true
            tvEmergencyContact.text = getString(R.string.sc_click_to_add)
        }
    }

    private fun onCallPoliceClick(view: View) {
        // Dialing and the report both run only inside onPermissionGranted; a denial leaves the
        // screen unchanged.
        val permissionDelegate = SCPermissionDelegate(view.context, object : SCPermissionDelegate.PermissionCallback {
            override fun onPermissionGranted() {
                //拨打电话
                dialPolice()
                sendCallPoliceReport()

            }

            override fun onPermissionDenied() {
                //do nothing
            }
        })
        permissionDelegate.requestPhonePermission()
        // Runs right after the permission request is issued, so the caller receives RESULT_OK
        // whether or not permission is later granted.
        setResult(Activity.RESULT_OK)
    }

    private fun sendCallPoliceReport() {
        // The local name holds the user-type code, and the local userType below shadows the field
        // with a display label. The when branches on the code.
        val name = userType
        var userType = ""
        var orderedUserName = ""
        // The phone value is the encrypted user accessor key, or an empty string if encryption
        // returns null. It is the only field filled for every user type.
        var userPhone = AesUtils.encrypt(DBAccessor.getInstance().userAccessor.key) ?: ""
        var orderGuid = ""
        var orderStatusStr = ""
        // For example, code 2 with orderStatus 40 gives the car-owner label and the
        // sc_wait_passenger_goon text. Codes other than 1 and 2 leave the name, order and status
        // empty.
        when (name) {
            1 -> {
                userType = getString(R.string.sc_passenger)
                orderedUserName = AesUtils.encrypt(this.userName ?: "") ?: ""
                orderGuid = this.orderGuid ?: ""
                orderStatusStr = getPassengerStatusText(orderStatus)
            }
            2 -> {
                userType = getString(R.string.sc_car_owner)
                orderedUserName = AesUtils.encrypt(this.userName ?: "") ?: ""
                orderGuid = this.orderGuid ?: ""
                orderStatusStr = getDriverStatusText(orderStatus)
            }
        }
        // Coordinates come from the location manager started in onCreate, not from the geocode
        // that produced currentAddress, so the two may come from different fixes.
        val lng = LocationManager.getInstance().currentLatLng
        callPoliceVm.sendSms(
            userPhone, currentAddress, "", orderedUserName, orderStatusStr, userType,
            orderGuid,
            productType, lng.longitude.toString(), lng.latitude.toString()
        )
    }

    /**
     * Maps driver order-status codes 20 through 60 to display strings; a null or unlisted code
     * gives "".
     */
    private fun getDriverStatusText(status: Int?): String {
        return when (status) {
            20 -> getString(R.string.sc_wait_pay)
            30 -> getString(R.string.sc_passenger_has_confirm)
            40 -> getString(R.string.sc_wait_passenger_goon)
            50 -> getString(R.string.sc_order_progress)
            60 -> getString(R.string.sc_trip_finish_page)
            else -> ""
        }
    }

    /**
     * The passenger mapping uses the same codes as the driver one but different texts for 20, 30
     * and 40; 50 and 60 share the same strings.
     */
    private fun getPassengerStatusText(status: Int?): String {
        return when (status) {
            20 -> getString(R.string.sc_passenger_wait_pay)
            30 -> getString(R.string.sc_passenger_wait_driver)
            40 -> getString(R.string.sc_passenger_driver_arrived)
            50 -> getString(R.string.sc_order_progress)
            60 -> getString(R.string.sc_trip_finish_page)
            else -> ""
        }
    }

    private fun dialPolice() {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call. A failure to start it is logged and does not block the save below.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:110"))
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The call is recorded only when an order guid was passed in; without one, nothing is
        // saved.
        orderGuid?.run {
            coroutine.launch {
                callPoliceVm.saveCallPolice(this@run, 1, productType)
            }
        }
    }

    private fun locateCurrentPosition() {
        // The loading state is cleared only after the IO work returns, on the coroutine's own
        // context, before the UI text is updated.
        showLoading()
        val latlng = LocationManager.getInstance().currentLatLng
        coroutine.launch {
            val reGeoResult = withContext(Dispatchers.IO) {
                val query = HLReGeoCodeQuery()
                query.setAppKey("YOUR_APP_KEY")
                query.setSecretKey("YOUR_SECRET_KEY")
                query.setReGeoQueryType("regeo_query_type_gd")
                query.setPoint(HLLatLonPoint(latlng.latitude, latlng.longitude))
                // Asks the map library for an address within 200 around the point taken just
                // before the coroutine starts.
                query.setRadius(200f)
                query.setLayLonType("autonavi")
                return@withContext HLMapLbsManager.getReGeoAddress(this@SCOneKeyCallPoliceActivity, query)
            }
            hideLoading()
            // currentAddress changes only when the error code is 0 and a formatted address exists;
            // otherwise it keeps its previous value, while the label shows the fallback text.
            val address = if (reGeoResult.errorInfo?.errorCode == 0) {
                reGeoResult.reGeoAddress?.formatAddress?.also {
                    currentAddress = it
                }
            } else null
            if (address.isNullOrEmpty()) {
                setCurrentPositionText(
                    getString(R.string.sc_cannot_get_current_position)
                )
            } else {
                setCurrentPositionText(address)
            }
        }

    }

    private fun setCurrentPositionText(text: String) {
        tvCurrentPosition.text = text
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so requestLogin and notifyLoginState
        // always operate on a registered receiver.
        loginStateReceiver.register(this)
        // TAG identifies this screen's location request, and stopBusinessLocation in onDestroy
        // releases it with the same TAG.
        LocationManager.getInstance().startLocation(this@SCOneKeyCallPoliceActivity, TAG)
    }

    override fun onDestroy() {
        super.onDestroy()
        loginStateReceiver.unregister(this)
        LocationManager.getInstance().stopBusinessLocation(TAG)
    }

    override fun onResume() {
        super.onResume()
        // Re-checks the login state on each resume, including the return from a login screen
        // opened by requestLogin.
        loginStateReceiver.notifyLoginState()
    }
}
