package com.cytavel.networking.http.core.aware

import android.app.Application
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel
import com.cytavel.networking.http.core.Config
import com.cytavel.networking.http.core.Fetch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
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
}
