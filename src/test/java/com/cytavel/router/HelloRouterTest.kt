package com.cytavel.router

import android.app.Application
import com.cytavel.router.register.HelloRegisterConfig
import com.cytavel.router.register.HelloRouterRegister
import com.cytavel.router.register.RouterHost
import com.sankuai.waimai.router.common.IUriAnnotationInit
import com.sankuai.waimai.router.common.UriAnnotationHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

// Path routing through the registered route tables, and the service registry
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HelloRouterTest {

    interface Greeter {
        fun greet(): String
    }

    class HelloGreeter : Greeter {
        override fun greet() = "hello"
    }

    /** A route table like the generated ones: one path handled in place. */
    class Routes : IUriAnnotationInit {
        override fun a(handler: UriAnnotationHandler) {
            handler.a("", "", "/test/done", object : HelloUriHandler() {
                override fun handleInternal(request: HelloUriRequest, callback: HelloUriCallback) {
                    callback.onSuccess()
                }

                override fun shouldHandler(request: HelloUriRequest) = true
            }, false)
        }
    }

    private fun register(): MutableList<String> {
        val outcomes = ArrayList<String>()
        val config = HelloRegisterConfig().apply {
            routerHost = object : RouterHost {
                override fun getScheme() = "cynorex"
                override fun getHost() = "cytavel.com"
            }
            listener = object : com.cytavel.router.listener.OnCompleteListener {
                override fun onSuccess(request: HelloUriRequest) {
                    outcomes.add("ok " + request.uri.path)
                }

                override fun onError(request: HelloUriRequest, resultCode: Int) {
                    outcomes.add("$resultCode " + request.uri.path)
                }
            }
        }
        HelloRouterRegister.register(RuntimeEnvironment.getApplication(), config)
        HelloRouter.registerService(IUriAnnotationInit::class.java, Routes::class.java.name, Routes::class.java, false)
        return outcomes
    }

    @Test
    fun pathsRouteToTheirHandlerAndUnknownPathsFail() {
        val outcomes = register()
        HelloRouter.openPath(RuntimeEnvironment.getApplication(), "/test/done")
        HelloRouter.openPath(RuntimeEnvironment.getApplication(), "/test/missing")
        assertEquals(listOf("ok /test/done", "404 /test/missing"), outcomes)
    }

    @Test
    fun openPathSyncReturnsOnceTheRouteCompletes() {
        register()
        val app = RuntimeEnvironment.getApplication()
        val pool = Executors.newSingleThreadExecutor()
        try {
            val missing = pool.submit<Boolean> { HelloRouter.openPathSync(app, "/test/missing") }
            assertFalse(missing.get(5, TimeUnit.SECONDS))
            val done = pool.submit<Boolean> { HelloRouter.openPathSync(app, "/test/done") }
            assertTrue(done.get(5, TimeUnit.SECONDS))
        } finally {
            pool.shutdownNow()
        }
    }

    @Test
    fun servicesAreFoundByInterfaceAndName() {
        HelloRouter.registerService(Greeter::class.java, "greeter", HelloGreeter::class.java, true)
        assertEquals("hello", HelloRouter.getService(Greeter::class.java)?.greet())
        val named = HelloRouter.getNamedService(Greeter::class.java, "greeter")
        assertSame(named, HelloRouter.getNamedService(Greeter::class.java, "greeter"))
        assertEquals(null, HelloRouter.getNamedService(Greeter::class.java, "absent"))
    }
}
