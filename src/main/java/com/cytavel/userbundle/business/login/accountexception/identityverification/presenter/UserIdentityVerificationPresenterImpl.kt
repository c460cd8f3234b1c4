/*
 * Runs an identity check that gets a user past a risky login or back into an account. handleIntent
 * reads the verification type, phone, login type and token-invalid flag from the launching intent,
 * then shows either the result page or the form. verifyIdentity validates the typed name or phone
 * and ID card number and checks them on the server. A match fetches face-auth info and starts the
 * face check; a pass continues the login with the face order id, and the login check's success
 * listener closes the login stack. phone and verificationType are set by earlier steps and read by
 * later ones, so the calls must follow this order.
 */
package com.cytavel.userbundle.business.login.accountexception.identityverification.presenter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter
import com.cytavel.bundlelibrary.ubt.UbtUtil
import com.cytavel.bundlelibrary.util.ClientIdUtils
import com.cytavel.facebundle.FaceAuth
import com.cytavel.facebundle.IFaceAuth
import com.cytavel.facebundle.model.AuthSuccessData
import com.cytavel.facebundle.model.FaceAuthConfig
import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.await
import com.cytavel.router.HelloRouter
import com.cytavel.userbundle.business.account.cancel.AccountCancelActivity
import com.cytavel.userbundle.business.login.check.ILoginCheck
import com.cytavel.userbundle.business.login.check.LoginCheckImpl
import com.cytavel.userbundle.business.login.datasource.LoginService
import com.cytavel.userbundle.business.login.model.api.CheckIDCardInfoMatchAction
import com.cytavel.userbundle.business.login.model.api.ContinueLoginAction
import com.cytavel.userbundle.business.login.model.api.GetUserFaceAuthInfoAction
import com.cytavel.userbundle.business.login.model.api.UserDesensitizationAction
import com.cytavel.userbundle.business.login.model.entity.LoginFaceAuthInfo
import com.cytavel.userbundle.business.login.stackmanager.LoginStackManager
import com.cytavel.userbundle.net.UserNetClient
import kotlinx.coroutines.launch

class UserIdentityVerificationPresenterImpl(context: Context, private val view: UserIdentityVerificationPresenter.View) : AbstractPresenter(context, view as ErrorMessageView), UserIdentityVerificationPresenter {
    /**
     * A value of 1 takes the name-check branch with scene 1. Any other value takes the
     * phone/encryptUid branch with scene 2.
     */
    private var verificationType: Int = 1

    /**
     * The view is cast to ILoginCheck.View, so it must implement that interface. The init block
     * touches this property, so it is built during construction.
     */
    private val iLoginCheck: LoginCheckImpl by lazy {
        LoginCheckImpl(context, getView() as ILoginCheck.View)
    }
    /**
     * Starts as the phone number from the intent. In type 2 it is replaced by the typed number
     * once the ID check passes, and continueLogin sends it as the mobile.
     */
    private var phone = ""


    init {
        // fromTokenInvalid is read when the callback fires, so the value set by handleIntent
        // applies. The home route opens only in that case, after the whole login stack has been
        // finished.
        iLoginCheck.setOnLoginSuccessListener {
            LoginStackManager.getInstance().finishAll()
            if (fromTokenInvalid) {
                HelloRouter.createPathRequest(context, "/app/home").start()
            }
        }
    }


    /**
     * Passed unchanged to handleLoginSuccess after the face-verified login.
     */
    private var loginType = 1


    private var fromTokenInvalid = false
    override fun getVerifyType() = verificationType
    override fun handleIntent(intent: Intent) {
        val bundle = intent.extras
        bundle?.apply {
            // The fallback is 0, not 1, so an intent with extras but no type goes down the non-1
            // branches. With no extras at all, the fields keep their initial values.
            verificationType = getInt("key_identity_verification_type", 0)
            phone = getString("key_identity_verification_user_phone", "")
            loginType = getInt("key_identity_verification_login_type", 1)
            fromTokenInvalid = getBoolean("isFromTokenInValid", false)
        }
        if (verificationType == 1) {
            view.showVerifyResult()
        } else {
            view.showVerifyPage()
        }
    }

    /**
     * On success the view gets the account data with a null message; on failure it gets null data
     * with the server message. The view can tell the two cases apart by which argument is null.
     */
    override fun sendVerifyCode(personalId: String) {
        view.showLoading()
        coroutine.launch {
            val response = UserNetClient.createPlatformService(LoginService::class.java)
                .getUserDesensitization(UserDesensitizationAction(personalId))
                    .await(this@UserIdentityVerificationPresenterImpl)
            view.hideLoading()
            if (response.isSuccess) {
                view.showAccountList(response.data, null)
            } else {
                view.showAccountList(null, response.msg)
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure. In type 2 only the length is tested, so a
     * 10-character entry such as "1380013800" shows msg_phone_invalid.
     */
    override fun verifyIdentity(phoneOrName: String, encryptUid: String, idCardNum: String) {
        if (TextUtils.isEmpty(phoneOrName)) {
            view.showError(getString(if (verificationType == 1) R.string.user_str_input_hl_name else R.string.user_str_input_hl_phone))
        } else if (verificationType == 2 && phoneOrName.length != 11) {
            view.showError(getString(R.string.msg_phone_invalid))
        } else if (TextUtils.isEmpty(idCardNum)) {
            view.showError(getString(R.string.person_passport_hint))
        } else {
            view.showLoading()
            coroutine.launch {
                val service = UserNetClient.createPlatformService(LoginService::class.java)
                val action = CheckIDCardInfoMatchAction()

                when (verificationType) {
                    1 -> {
                        action.realName = phoneOrName
                        action.scene = 1
                        action.mobile = phone
                    }
                    else -> {
                        // An empty encryptUid means the account is identified by the typed phone.
                        // Otherwise only the encrypted uid is sent and mobile stays unset.
                        if (encryptUid == "") {
                            action.mobile = phoneOrName
                        } else {
                            action.encryptUid = encryptUid
                        }
                        action.scene = 2
                    }
                }

                action.cardId = idCardNum
                action.clientId = ClientIdUtils.getClientId(context)
                val response = service.checkIdCardInfoMatch(action).await(this@UserIdentityVerificationPresenterImpl)
                if (response.isSuccess) {
                    trackIdCheckResult(true)
                    view.hideLoading()
                    // phone must be updated before requestFaceAuth, because continueLogin later
                    // reads the field rather than a parameter.
                    if (verificationType == 2) phone = phoneOrName
                    requestFaceAuth(phone, encryptUid, idCardNum)
                } else {
                    trackIdCheckResult(false)
                }
            }
        }
    }

    /**
     * Sends the face order id, the stored phone, the current location and the client id. On
     * success it hands loginType and the login data to the login check, which triggers the
     * listener set in init.
     */
    private fun continueLogin(faceOrderId: String) {
        view.showLoading()
        coroutine.launch {
            val service = UserNetClient.createPlatformService(LoginService::class.java)
            val action = ContinueLoginAction()
            action.faceOrderId = faceOrderId
            action.mobile = phone
            // Location is read when the call is made. Latitude and longitude go to the server as
            // decimal strings.
            action.adCode = LocationManager.getInstance().adCode
            action.cityCode = LocationManager.getInstance().cityCode
            action.latitude = LocationManager.getInstance().currentLatLng.latitude.toString()
            action.longitude = LocationManager.getInstance().currentLatLng.longitude.toString()
            action.clientId = ClientIdUtils.getClientId(context)
            val response = service.continueLogin(action).await(this@UserIdentityVerificationPresenterImpl)
            if (response.isSuccess) {
                view.hideLoading()
                val loginInfo = response.data
                iLoginCheck.handleLoginSuccess(loginType, loginInfo)
            }
        }
    }


    /**
     * Identifies the account the same way verifyIdentity did, by encryptUid when it is present and
     * by mobile otherwise.
     */
    private fun requestFaceAuth(mobile: String, encryptUid: String, idCardNum: String) {
        coroutine.launch {
            val service = UserNetClient.createPlatformService(LoginService::class.java)

            val action = GetUserFaceAuthInfoAction()

            if (encryptUid == "") {
                action.mobile = mobile
            } else {
                action.encryptUid = encryptUid
            }

            action.cardId = idCardNum
            // The scene is the verification type as text, so type 1 sends "1".
            action.scene = verificationType.toString()
            action.clientId = ClientIdUtils.getClientId(context)

            val response = service.getUserFaceAuthInfo(action).await(this@UserIdentityVerificationPresenterImpl)

            if (response.isSuccess) {
                view.hideLoading()

                val faceAuthInfo = response.data
                handleFaceAuthInfo(faceAuthInfo, encryptUid)

            }
        }
    }

    /**
     * The face check runs on the order's auth info; its answer, which may come off the main thread,
     * is handed on in the presenter's main scope: a pass continues the login with the face order,
     * a failure shows why.
     */
    private fun handleFaceAuthInfo(faceAuthInfo: LoginFaceAuthInfo, encryptUid: String) {
        FaceAuth.start(FaceAuthConfig(context, faceAuthInfo.authInfo), object : IFaceAuth.OnAuthListener {
            override fun onAuthSuccess(data: AuthSuccessData?) {
                coroutine.launch {
                    trackFaceCheckResult(true)
                    continueLogin(faceAuthInfo.faceOrderId)
                }
            }

            override fun onAuthFail(code: String?, msg: String?) {
                coroutine.launch {
                    trackFaceCheckResult(false)
                    view.showError(msg)
                }
            }
        })
    }


    /**
     * The success flag picks one of two result labels. Type 1 logs under user_login with the
     * risk-login ID-check page; any other type logs under user_loginchange with the
     * account-retrieval page.
     */
    private fun trackIdCheckResult(success: Boolean) {
        val result = if (success) "成功" else "失败"
        val eventId: String
        val pageId: String
        val hashMap = HashMap<String, String>()
        if (verificationType == 1) {
            hashMap["result"] = result
            eventId = "user_login"
            pageId = "user_login_risklogin_idcheck"
        } else {
            hashMap["result"] = result
            eventId = "user_loginchange"
            pageId = "user_accountretrieval_idcheck"
        }
        UbtUtil.addClickBtn(eventId, pageId, "usr",hashMap)
    }

    /**
     * Mirrors the ID-check tracking, but uses the face-check page ids for each type.
     */
    private fun trackFaceCheckResult(success: Boolean) {
        val result = if (success) "成功" else "失败"
        val eventId: String
        val pageId: String
        val hashMap = HashMap<String, String>()
        if (verificationType == 1) {
            hashMap["result"] = result
            eventId = "user_login"
            pageId = "user_login_risklogin_facecheck"
        } else {
            hashMap["result"] = result
            eventId = "user_loginchange"
            pageId = "user_accountretrieval_facecheck"
        }
        UbtUtil.addClickBtn(eventId, pageId, "usr",hashMap)
    }

    /**
     * Exposes the view so the lazy login check can cast it to ILoginCheck.View.
     */
    fun getView(): UserIdentityVerificationPresenter.View {
        return view
    }

    /**
     * Opens the account-cancel screen using the presenter's context.
     */
    fun openAccountCancel() {
        AccountCancelActivity.start(context)
    }
}
