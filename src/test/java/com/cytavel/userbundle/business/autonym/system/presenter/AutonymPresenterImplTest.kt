package com.cytavel.userbundle.business.autonym.system.presenter

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.cytavel.bundlelibrary.business.presenter.common.CustomerAlertView
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.configcenterclient.core.ConfigItem
import com.cytavel.configcenterclient.core.ModuleItem
import com.cytavel.dbbundle.DBHelper
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.facebundle.FaceAuth
import com.cytavel.facebundle.custom.Constants
import com.cytavel.facebundle.custom.HelloFaceVerifyAct
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.networking.http.core.AuthInfoProvider
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.hello.pet.R
import com.cytavel.userbundle.business.autonym.status.AutonymStatusActivity
import com.cytavel.userbundle.business.autonym.system.AutonymActivity
import com.cytavel.userbundle.business.autonym.system.AutonymFastActivity
import com.cytavel.userbundle.business.userinfoverify.idcardverify.UserIdCardVerifyActivity
import com.cytavel.userbundle.remote.service.account.check.UserAccountCheckServiceImpl
import com.cytavel.user.service.services.account.check.listener.AccountCheckIdCardCallBackListener
import com.cytavel.user.service.services.account.check.listener.IAccountCheckIdCardCallbackListener
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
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

// A real-name submission is checked on the phone before anything is sent; a submission
// the server answers with 2018 goes through the face check, whose pass confirms the name.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AutonymPresenterImplTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    private val view = RecordingView()
    private val presenter = AutonymPresenterImpl(context, view)

    @Test
    fun emptyNameIsRefused() {
        presenter.onAutonymSubmit("", "110101199001011234")
        assertEquals(listOf(context.getString(R.string.autonym_name_empty)), view.errors)
        assertFalse(view.loading)
    }

    @Test
    fun emptyOrMalformedIdCardIsRefused() {
        presenter.onAutonymSubmit("张三", "")
        presenter.onAutonymSubmit("张三", "11010119900101123")
        assertEquals(
            listOf(context.getString(R.string.autonym_carno_empty), context.getString(R.string.autonym_carno_error)),
            view.errors
        )
        assertFalse(view.loading)
    }

    @Test
    fun statusPageTellsWhetherTheNameWasChanged() {
        // The fast screen hands its own activity to the presenter.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val fast = AutonymFastPresenterImpl(activity, view)
        fast.initData(AutonymFastActivity.openTypeCertStatus, true, null, null, 0, "", "")
        fast.openStatusPage()
        val change = shadowOf(activity).nextStartedActivity
        assertEquals(AutonymStatusActivity::class.java.name, change.component?.className)
        assertTrue(change.getBooleanExtra("isCertStatus", false))

        fast.initData(AutonymFastActivity.openTypeDefault, true, null, null, 0, "", "")
        fast.openStatusPage()
        val first = shadowOf(activity).nextStartedActivity
        assertFalse(first.getBooleanExtra("isCertStatus", true))
    }

    @Test
    fun interceptedPersonPathHandsOnTheCallbackKey() {
        ConfigCenterManager.init(context)
        with(ConfigCenterManager.getInstanceOrThrow().repository.configCenterDatabase) {
            moduleItemDao().insert(ModuleItem("Platform", "1.0", 1, null))
            configItemDao().insert(ConfigItem("id_card_interception", "boolean", "true", "update").apply { moduleCode = "Platform" })
        }
        val screen = Robolectric.buildActivity(AutonymActivity::class.java, Intent(context, AutonymActivity::class.java)
            .putExtra("callbackKey", "cb-1").putExtra("realName", "张三")).setup().get()
        screen.findViewById<View>(R.id.person_autonym_tv).performClick()
        // butterknife's click guard turns taps back on from the main looper
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("cb-1", shadowOf(screen).nextStartedActivityForResult.intent.getStringExtra("callbackKey"))
        ConfigCenterManager.getInstanceOrThrow().clearAll()
    }

    @After
    fun tearDown() {
        ConfigCenterManager.resetInstance()
        // the signed-in user stays in the process-wide DBAccessor's cache, where a later test's start would find it
        DBAccessor.getInstance().userAccessor.clearLoginInfo()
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

    private fun signIn() {
        ConfigCenterManager.init(context)
        DBHelper.init(context)
        // utilcode's activity tracking, which the face check asks from a worker thread, as the app has it
        Utils.init(context)
        Fetch.init(context, FetchConfig().apply {
            encryptionEnabled = false
            authInfoProvider = object : AuthInfoProvider {
                override val token: String get() = DBAccessor.getInstance().userAccessor.guid ?: ""
                override val userId: String get() = DBAccessor.getInstance().userAccessor.loginInfo ?: ""
                override val deviceId: String get() = ""
            }
        })
        DBAccessor.getInstance().userAccessor.setLoginInfo(
            JSONObject().put("guid", "g1").put("token", "tok").put("key", "k").put("ticket", "t").toString())
    }

    /**
     * The signed-in user submits the form; the server asks for the face check and hands its order
     * (a check of the app's own face screen). Gives the face screen that was started for a result.
     */
    private fun submitIntoFaceCheck(gateway: LocalGateway): Pair<AutonymActivity, ShadowActivity.IntentForResult> {
        signIn()
        // the face check refuses a start within 3.2 s of the last one
        FaceAuth::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(FaceAuth, 0L)
        val screen = Robolectric.buildActivity(AutonymActivity::class.java, Intent(context, AutonymActivity::class.java)
            .putExtra("openType", 0)).setup().get()
        screen.findViewById<EditText>(R.id.autonym_name_edt).setText("张三")
        screen.findViewById<EditText>(R.id.autonym_id_card_edt).setText("11010119900307663X")
        screen.findViewById<View>(R.id.autonym_confirm_tv).performClick()

        assertEquals("user.certificate.sysCheckV2", next(gateway).getString("action"))
        val order = next(gateway)
        assertEquals("user.face.authInfo.needlogin", order.getString("action"))
        assertEquals("11010119900307663X", order.getString("cardId"))
        assertEquals("3", order.getString("scene"))
        var face: ShadowActivity.IntentForResult? = null
        idleUntil { shadowOf(screen).nextStartedActivityForResult?.also { face = it } != null }
        assertEquals(HelloFaceVerifyAct::class.java.name, face!!.intent.component?.className)
        assertEquals("tx-1", face!!.intent.getStringExtra("request_transactionId"))
        return screen to face!!
    }

    private val faceOrder = JSONObject().put("code", 0).put("data", JSONObject().put("faceOrderId", "fo-7").put("authInfo",
        JSONObject().put("provider", "HELLO_BIO_AUTH").put("transactionId", "tx-1").put("requestData", JSONObject()
            .put("commonInitData", JSONObject().put("authAgreementResponse", JSONObject().put("status", 0)))).toString())).toString()

    @Test
    fun passedFaceCheckConfirmsTheNameWithItsOrder() {
        LocalGateway(BizTypeEnum.PLATFORM.bizType, """{"code":2018,"msg":"请刷脸"}""", faceOrder, """{"code":0,"msg":""}""").use { gateway ->
            val (screen, face) = submitIntoFaceCheck(gateway)
            shadowOf(screen).receiveResult(face.intent, Activity.RESULT_OK, Intent().putExtra(Constants.VERIFY_SUCCEED_KEY, true))

            val confirm = next(gateway)
            assertEquals("user.certificate.confirm", confirm.getString("action"))
            assertEquals("fo-7", confirm.getString("faceOrderId"))
            assertEquals("11010119900307663X", confirm.getString("cardId"))
            assertEquals("张三", confirm.getString("name"))
            idleUntil { screen.isFinishing }
        }
    }

    @Test
    fun failedFaceCheckSaysWhyAndConfirmsNothing() {
        LocalGateway(BizTypeEnum.PLATFORM.bizType, """{"code":2018,"msg":"请刷脸"}""", faceOrder).use { gateway ->
            val (screen, face) = submitIntoFaceCheck(gateway)
            shadowOf(screen).receiveResult(face.intent, Activity.RESULT_OK,
                Intent().putExtra(Constants.VERIFY_SUCCEED_KEY, false).putExtra(Constants.RESULT_MESSAGE_KEY, "未检测到人脸"))

            idleUntil { "未检测到人脸" in texts(ShadowToast.getLatestToast()?.view) }
            assertNull(gateway.posted.poll(300, TimeUnit.MILLISECONDS))
            assertFalse(screen.isFinishing)
        }
    }

    @Test
    fun unmatchedIdCardIsAFailureForACallbackListener() {
        LocalGateway(BizTypeEnum.PLATFORM.bizType, """{"code":0,"data":{"isMatch":"N"}}""").use { gateway ->
            signIn()
            val heard = mutableListOf<String>()
            val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
            UserAccountCheckServiceImpl().startCheckIdCard(caller, "张三", object : AccountCheckIdCardCallBackListener() {
                override fun onStart() {}
                override fun onStartWithCallback(callback: IAccountCheckIdCardCallbackListener) { heard += "start" }
                override fun onSuccessWithCallback(callback: IAccountCheckIdCardCallbackListener) { heard += "success" }
                override fun onFailure() { heard += "failure" }
            })
            val screen = Robolectric.buildActivity(UserIdCardVerifyActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
            screen.findViewById<EditText>(R.id.id_card_verify_edt).setText("11010119900307663X")
            screen.findViewById<View>(R.id.id_card_verify_confirm_tv).performClick()

            assertEquals("user.validate.idCard", next(gateway).getString("action"))
            idleUntil { heard.isNotEmpty() }
            assertEquals(listOf("failure"), heard)
            assertTrue(screen.isFinishing)
        }
    }

    private class RecordingView : AutonymPresenter.View, AutonymFastPresenter.View {
        val errors = mutableListOf<String>()
        var loading = false

        override fun showError(msg: String) {
            errors.add(msg)
        }

        override fun showLoading() {
            loading = true
        }

        override fun hideLoading() {
            loading = false
        }

        override fun showMessage(msg: String) {}
        override fun showSubmitSuccess() {}
        override fun setSubmitEnabled(enabled: Boolean) {}
        override fun showInfo(realName: String, idNumber: String) {}
        override fun finish() {}
        override fun showPersonalAutonymDialog() {}
        override fun showAlert(
            dialogType: Int, title: CharSequence?, message: CharSequence?, positiveTitle: String?,
            negativeTitle: String?, confirmListener: CustomerAlertView.OnConfirmListener?,
            cancelListener: CustomerAlertView.OnCancelListener?
        ) {}

        override fun showAlert(
            dialogType: Int, title: CharSequence?, message: CharSequence?, positiveTitle: String?,
            negativeTitle: String?, confirmListener: CustomerAlertView.OnConfirmListener?,
            cancelListener: CustomerAlertView.OnCancelListener?, dismissListener: CustomerAlertView.OnDismissListener?
        ) {}
    }
}
