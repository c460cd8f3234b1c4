package com.cytavel.allpay.sign.activity

import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.cytavel.allpay.init.AllPayConfig
import com.cytavel.allpay.init.InitDataHolder
import com.cytavel.allpay.sign.model.HBSignType
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.dbbundle.DBHelper
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.gateway.EnvironmentManger
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.networking.http.core.AuthInfoProvider
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.cytavel.networking.http.core.NetworkingProvider
import com.cytavel.ui.app.dialog.HMUIAlertDialog
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

// A sign link that opens the balance signing with a sign string the page cannot read closes the page.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlatformSignUrlActivityTest {

    @Test
    fun balanceSignWithASignStringThatIsNotJsonClosesThePage() {
        val uri = Uri.parse("cytavel://cytavel.com${PlatformSignUrlActivity.PATH_SIGN}")
            .buildUpon()
            .appendQueryParameter(PlatformSignUrlActivity.PARAM_TYPE, HBSignType.BALANCE.type)
            .appendQueryParameter(PlatformSignUrlActivity.PARAM_SIGN_STR, "balance")
            .build()
        val intent = Intent(RuntimeEnvironment.getApplication(), PlatformSignUrlActivity::class.java).setData(uri)
        val page = Robolectric.buildActivity(PlatformSignUrlActivity::class.java, intent).create().get()
        assertTrue(page.isFinishing)
    }

    // The server asks the user to confirm the Alipay signing; backing out of that question ends the signing and the page.
    @Test
    fun backingOutOfTheSignConfirmationClosesThePage() {
        val app = RuntimeEnvironment.getApplication()
        ConfigCenterManager.init(app)
        DBHelper.init(app)
        // the signed-in user's token on every call, as the start sets the client up
        Fetch.init(app, FetchConfig().apply {
            encryptionEnabled = false
            authInfoProvider = object : AuthInfoProvider {
                override val token: String get() = DBAccessor.getInstance().userAccessor.guid ?: ""
                override val userId: String get() = DBAccessor.getInstance().userAccessor.loginInfo ?: ""
                override val deviceId: String get() = ""
            }
        })
        DBAccessor.getInstance().userAccessor.setLoginInfo(
            JSONObject().put("guid", "g-1").put("token", "tok").put("key", "k").put("ticket", "t").toString())
        LocalGateway(BizTypeEnum.PLATFORM.bizType).use { platform ->
            platform.answersByAction["user.account.aliPayAgreementSign"] = """{"code":2305,"msg":"确认签约"}"""
            // the cashier's client, as the app's pay task sets it up
            InitDataHolder.config = AllPayConfig().apply {
                retrofit = Fetch.createRetrofit(object : NetworkingProvider() {
                    override fun url(): String = EnvironmentManger.getInstance().getApiUrl("platform")
                    override fun onTestFailed() {}
                    override fun customCryptoConfig() = NetworkingProvider.CryptoConfig().apply { isEnabled = false }
                })
            }
            try {
                val uri = Uri.parse("cytavel://cytavel.com${PlatformSignUrlActivity.PATH_SIGN}").buildUpon()
                    .appendQueryParameter(PlatformSignUrlActivity.PARAM_TYPE, HBSignType.SIGN_CHANNEL_ALI.type)
                    .appendQueryParameter(PlatformSignUrlActivity.PARAM_SIGN_STR, """{"businessType":"1"}""")
                    .build()
                val page = Robolectric.buildActivity(PlatformSignUrlActivity::class.java,
                    Intent(app, PlatformSignUrlActivity::class.java).setData(uri)).setup().get()
                var dialog: Dialog? = null
                val deadline = System.currentTimeMillis() + 10_000
                while (dialog == null && System.currentTimeMillis() < deadline) {
                    shadowOf(Looper.getMainLooper()).idle()
                    dialog = ShadowDialog.getShownDialogs().lastOrNull { it is HMUIAlertDialog && it.isShowing }
                    Thread.sleep(20)
                }
                assertFalse(page.isFinishing)
                dialog!!.onBackPressed()
                shadowOf(Looper.getMainLooper()).idle()
                assertTrue(page.isFinishing)
            } finally {
                InitDataHolder.config = null
                DBAccessor.getInstance().userAccessor.clearLoginInfo()
                ConfigCenterManager.resetInstance()
            }
        }
    }
}
