package com.cytavel.userbundle.business.login.accountexception.identityverification.presenter

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.Utils
import com.cytavel.dbbundle.DBHelper
import com.cytavel.facebundle.FaceAuth
import com.cytavel.facebundle.custom.Constants
import com.cytavel.facebundle.custom.HelloFaceVerifyAct
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.cytavel.userbundle.business.login.accountexception.identityverification.UserIdentityVerificationActivity
import com.cytavel.userbundle.business.login.accountexception.retrieveaccount.model.AccountDesensitizationInfo
import com.hello.pet.R
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast

// Account recovery checks the identity form before it sends anything; a login the risk check
// stops goes on after the ID card and face checks pass
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserIdentityVerificationPresenterImplTest {

    private val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private class FormView : UserIdentityVerificationPresenter.View {
        val errors = mutableListOf<String?>()
        var loading = 0
        var page = ""
        override fun showError(msg: String?) { errors += msg }
        override fun showLoading(loadingMsg: String?) { loading++ }
        override fun showLoading() { loading++ }
        override fun hideLoading() {}
        override fun showMessage(msg: String?) {}
        override fun finish() {}
        override fun showVerifyPage() { page = "input" }
        override fun showVerifyResult() { page = "result" }
        override fun showAccountList(accountList: List<AccountDesensitizationInfo>?, erroMsg: String?) {}
    }

    private fun presenterOfType(type: Int, view: FormView) =
        UserIdentityVerificationPresenterImpl(screen, view).apply {
            handleIntent(Intent().putExtra("key_identity_verification_type", type)
                .putExtra("key_identity_verification_user_phone", "13800001111"))
        }

    @Test
    fun phoneTypeAsksForAPhoneThenElevenDigitsThenTheIdNumber() {
        val view = FormView()
        val presenter = presenterOfType(2, view)

        presenter.verifyIdentity("", "", "110101199001011234")
        presenter.verifyIdentity("1380000", "", "110101199001011234")
        presenter.verifyIdentity("13800002222", "", "")

        assertEquals("input", view.page)
        assertEquals(listOf(screen.getString(R.string.user_str_input_hl_phone), screen.getString(R.string.msg_phone_invalid),
            screen.getString(R.string.person_passport_hint)), view.errors)
        assertEquals(0, view.loading)
    }

    @Test
    fun nameTypeAsksForANameAndTakesOneOfAnyLength() {
        val view = FormView()
        val presenter = presenterOfType(1, view)

        presenter.verifyIdentity("", "", "110101199001011234")
        presenter.verifyIdentity("张三", "", "")

        assertEquals("result", view.page)
        assertEquals(listOf(screen.getString(R.string.user_str_input_hl_name), screen.getString(R.string.person_passport_hint)), view.errors)
        assertEquals(0, view.loading)
    }

    @Test
    fun nameTypedAfterTheIdCardEnablesNext() {
        val app: Application = RuntimeEnvironment.getApplication()
        DBHelper.init(app)
        Utils.init(app)
        val extras = Bundle().apply {
            putInt("key_identity_verification_type", 1)
            putString("key_identity_verification_user_phone", "13800001111")
        }
        val screen = Robolectric.buildActivity(UserIdentityVerificationActivity::class.java,
            Intent(app, UserIdentityVerificationActivity::class.java).putExtras(extras)).setup().get()
        screen.findViewById<EditText>(R.id.idCardEdt).setText("11010119900307663X")
        screen.findViewById<EditText>(R.id.nameEdt).setText("张三")

        assertTrue(screen.findViewById<View>(R.id.nextTv).isEnabled)
    }

    private fun next(gateway: LocalGateway): JSONObject {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            gateway.posted.poll(20, TimeUnit.MILLISECONDS)?.let { return JSONObject(it) }
        }
        throw AssertionError("nothing sent")
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private val faceOrder = JSONObject().put("code", 0).put("data", JSONObject().put("faceOrderId", "fo-9").put("authInfo",
        JSONObject().put("provider", "HELLO_BIO_AUTH").put("transactionId", "tx-9").put("requestData", JSONObject()
            .put("commonInitData", JSONObject().put("authAgreementResponse", JSONObject().put("status", 0)))).toString())).toString()

    /**
     * The screen as the login's risk check opens it (AccountExceptionDialogManager); the user gives
     * name and ID card, the server matches them and hands the face order. Gives the face screen.
     */
    private fun verifyIntoFaceCheck(gateway: LocalGateway): Pair<UserIdentityVerificationActivity, ShadowActivity.IntentForResult> {
        val app: Application = RuntimeEnvironment.getApplication()
        DBHelper.init(app)
        Utils.init(app)
        Fetch.init(app, FetchConfig().apply { encryptionEnabled = false })
        // the face check refuses a start within 3.2 s of the last one
        FaceAuth::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(FaceAuth, 0L)
        val extras = Bundle().apply {
            putInt("key_identity_verification_type", 1)
            putInt("key_identity_verification_login_type", 1)
            putString("key_identity_verification_user_phone", "13800001111")
        }
        val screen = Robolectric.buildActivity(UserIdentityVerificationActivity::class.java,
            Intent(app, UserIdentityVerificationActivity::class.java).putExtras(extras)).setup().get()
        screen.findViewById<EditText>(R.id.nameEdt).setText("张三")
        screen.findViewById<EditText>(R.id.idCardEdt).setText("11010119900307663X")
        screen.findViewById<View>(R.id.nextTv).performClick()

        val check = next(gateway)
        assertEquals("user.certificate.checkInfoMatch", check.getString("action"))
        assertEquals("13800001111", check.getString("mobile"))
        assertEquals("user.face.authInfo", next(gateway).getString("action"))
        var face: ShadowActivity.IntentForResult? = null
        idleUntil { shadowOf(screen).nextStartedActivityForResult?.also { face = it } != null }
        assertEquals(HelloFaceVerifyAct::class.java.name, face!!.intent.component?.className)
        return screen to face!!
    }

    @Test
    fun passedFaceCheckContinuesTheLoginWithItsOrder() {
        LocalGateway(BizTypeEnum.PLATFORM.bizType, """{"code":0}""", faceOrder,
            """{"code":0,"data":{"guid":"g-1","token":"tok-1","key":"k-1","ticket":"t-1","mobile":"13800001111"}}""").use { gateway ->
            val (screen, face) = verifyIntoFaceCheck(gateway)
            shadowOf(screen).receiveResult(face.intent, Activity.RESULT_OK, Intent().putExtra(Constants.VERIFY_SUCCEED_KEY, true))

            val goOn = next(gateway)
            assertEquals("user.account.goonQuickLanding", goOn.getString("action"))
            assertEquals("fo-9", goOn.getString("faceOrderId"))
            assertEquals("13800001111", goOn.getString("mobile"))
            // the login goes through and the login screens close
            idleUntil { screen.isFinishing }
        }
    }

    @Test
    fun failedFaceCheckSaysWhyAndGoesNoFurther() {
        LocalGateway(BizTypeEnum.PLATFORM.bizType, """{"code":0}""", faceOrder).use { gateway ->
            val (screen, face) = verifyIntoFaceCheck(gateway)
            shadowOf(screen).receiveResult(face.intent, Activity.RESULT_OK,
                Intent().putExtra(Constants.VERIFY_SUCCEED_KEY, false).putExtra(Constants.RESULT_MESSAGE_KEY, "光线太暗"))

            idleUntil { "光线太暗" in texts(ShadowToast.getLatestToast()?.view) }
            assertNull(gateway.posted.poll(300, TimeUnit.MILLISECONDS))
            assertFalse(screen.isFinishing)
        }
    }
}
