package com.cytavel.networking.http.core.aware

import android.app.Application
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.AuthInfoProvider
import com.cytavel.networking.http.core.BaseApiModel
import com.cytavel.networking.http.core.Config
import com.cytavel.networking.http.core.Fetch
import com.cytavel.networking.http.core.NetworkingProvider
import com.cytavel.networking.http.core.RequestBodyProxy
import com.cytavel.networking.http.core.SignConverter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config as RobolectricConfig

@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = Application::class)
class ApiModelFieldAutoWireTest {

    @ActionValue("user.account.query")
    class QueryModel : BaseApiModel()

    class PlainModel : BaseApiModel()

    @Test
    fun newModelCarriesTheActionOfItsClassAndTheClientType() {
        val app: Application = RuntimeEnvironment.getApplication()
        Fetch.init(app, Config().apply { clientType = "62" })
        ApiModelFieldAutoWire.init(app)

        val model = QueryModel()
        assertEquals("user.account.query", model.action)
        assertEquals("62", model.systemCode)

        // the action comes from the created class only
        assertNull(PlainModel().action)
    }

    @Test
    fun modelAndPlainBodyCarryTheClientIdNotTheToken() {
        val app: Application = RuntimeEnvironment.getApplication()
        val auth = object : AuthInfoProvider {
            override val token = "tok-1"
            override val userId = "u-1"
            override val deviceId = "client-1"
        }
        val config = Config().apply { authInfoProvider = auth }
        Fetch.init(app, config)
        ApiModelFieldAutoWire.init(app)

        assertEquals("client-1", PlainModel().clientId)
        val gateway = object : NetworkingProvider() {
            override fun url() = "http://gateway.test/api"
            override fun onTestFailed() {}
        }
        val body = SignConverter.JacksonRequestBodyConverter<Any>(gateway, auth, false, config).convert(JSONObject())
        assertEquals("client-1", (body as RequestBodyProxy).clientId)
    }
}
