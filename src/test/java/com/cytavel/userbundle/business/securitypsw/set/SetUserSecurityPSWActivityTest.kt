package com.cytavel.userbundle.business.securitypsw.set

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.util.Base64
import android.widget.EditText
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.dbbundle.DBHelper
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.networking.http.core.AuthInfoProvider
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.cytavel.securitykit.encrypt.CryptoUtils
import com.cytavel.userbundle.UserModule
import com.hello.pet.R
import java.security.KeyPairGenerator
import java.security.Security
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The payment password is encrypted with the key that the platform gateway hands out (to the
// security kit that the user module sets up at the start) and saved.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SetUserSecurityPSWActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ConfigCenterManager.init(app)
        DBHelper.init(app)
        // the gateway client as the start sets it up (plain bodies), with the signed-in user's token
        Fetch.init(app, FetchConfig().apply {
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

    @After
    fun tearDown() {
        DBAccessor.getInstance().userAccessor.clearLoginInfo()
        ConfigCenterManager.resetInstance()
        // the kit puts its cipher provider first for the whole process; on the host JVM it would
        // then serve the default (PKCS#12) key store of every later TLS client
        Security.removeProvider("SC")
    }

    // the screen's work runs on the main looper between the gateway's answers
    private fun <T> idleUntil(value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun confirmedPasswordIsEncryptedWithTheGatewaysKeyAndSaved() {
        val keys = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()
        val publicKey = Base64.encodeToString(keys.public.encoded, Base64.NO_WRAP)
        LocalGateway(BizTypeEnum.PLATFORM.bizType,
            """{"code":0,"msg":"","data":{"pubKey":"$publicKey","ktoken":"kt-1"}}""",
            """{"code":0,"msg":"","data":true}""").use { gateway ->
            UserModule().initialize(app, Bundle())
            val screen = Robolectric.buildActivity(SetUserSecurityPSWActivity::class.java).setup().get()
            screen.findViewById<EditText>(R.id.pswEdt).setText("abc123")
            screen.findViewById<android.view.View>(R.id.confirmTv).performClick()

            assertEquals("retrieve.public.key", JSONObject(idleUntil { gateway.posted.poll() }).getString("action"))
            val save = JSONObject(idleUntil { gateway.posted.poll() })
            assertEquals("user.security.save", save.getString("action"))
            assertEquals("kt-1", save.getString("kToken"))
            val privateKey = Base64.encodeToString(keys.private.encoded, Base64.NO_WRAP)
            assertEquals(CryptoUtils.getSHA256("abc123"), CryptoUtils.decrypt(save.getString("password"), privateKey))
            idleUntil { screen.isFinishing.takeIf { it } }
        }
    }
}
